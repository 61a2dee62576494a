/*
 * Shows the user's broadband accounts, balance, arrears, real-name status and an ad banner, all
 * filled from one fetch by kd_user_lst, which runs when the screen is created and again after a
 * renewal returns. mKdList keeps the full fetched account list, and mResultList is the view bound
 * to the adapter. Search text rebuilds mResultList from mKdList, and the sort toggle reorders
 * mResultList in place. onActivityResult applies what each child screen reports: a submitted
 * authentication marks the status as under review, a payment adds the returned amount to the shown
 * balance, and a renewal triggers a fresh fetch.
 */
package org.linphone.activity.broadband;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.linphone.activity.WechatPayActivity;
import org.linphone.activity.kd.KdAddOrderActivity;
import org.linphone.adapter.BroadMainListApdapter;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.beans.kd.KdUserInfoBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Kd;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.listener.OnBannerListener;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.utils.NetUtils;
import org.linphone.utils.TimeFormatUtils;
import org.linphone.utils.ToastUtils;

/**
 * 宽带主页面activity
 */
public class BroadbandMainActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTextYe, mTextQf;
    private ImageView mBtnBack;
    private TextView mBtnRenew, mBtnSmrz;
    private RecyclerView mRecyclerView;
    private EditText mEditSearch;
    private LinearLayout mBtnSortTime;
    private ImageView mImgSortTime;
    private Banner mBanner;
    /**
     * Request codes that let onActivityResult tell the authentication, payment and renewal screens
     * apart.
     */
    private final int REQUEST_CODE_AUTH = 1, REQUEST_CODE_PAY = 2, REQUEST_CODE_XF = 3;
    /**
     * mKdList is the full list from the server; mResultList is what the adapter shows. The adapter
     * is built on this exact mResultList instance, so it must only be cleared and refilled, never
     * reassigned.
     */
    private List<KdUserInfoBean.KdBean> mKdList = new ArrayList<>(), mResultList = new ArrayList<>();
    private BroadMainListApdapter mAdapter;
    private ProbarDialog mDialog;
    /**
     * Stays null until a fetch returns a non-null bean; the real-name button checks it before use.
     */
    private KdUserInfoBean mBean;
    private List<AdBean> mAdList = new ArrayList<>();
    /**
     * Flipped on every sort click; true orders earlier disable times first, false orders later
     * times first.
     */
    private boolean isSortTime = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.BaseTheme);
        setContentView(R.layout.activity_broadband_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        initEvent();
    }


    public void initView() {
        mDialog = new ProbarDialog(this);
        mTextYe = findViewById(R.id.activity_broadband_main_text_ye);
        mTextQf = findViewById(R.id.activity_broadband_main_text_qf);
        mImgSortTime = findViewById(R.id.activity_broadband_main_img_sort_time);
        mBtnBack = findViewById(R.id.activity_broadband_main_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnRenew = findViewById(R.id.activity_broadband_main_btn_renew);
        mBtnRenew.setOnClickListener(this);
        mBtnSmrz = findViewById(R.id.activity_broadband_main_btn_smrz);
        mBtnSmrz.setOnClickListener(this);
        mBtnSortTime = findViewById(R.id.activity_broadband_main_layout_sort_time);
        mBtnSortTime.setOnClickListener(this);
        //输入框监听
        mEditSearch = findViewById(R.id.activity_broadband_main_edit_search);
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                showListByString(text);

                showEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRecyclerView = findViewById(R.id.activity_broadband_main_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BroadMainListApdapter(mResultList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter aadapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.unlocking_recycler_item_btn_manage) {//管理
                    // position indexes mResultList, the same list the adapter displays, so a
                    // filtered or sorted list still maps to the tapped row. An empty username
                    // leaves the tap with no effect.
                    String account = mResultList.get(position).getUsername();
                    if (!TextUtils.isEmpty(account)) {
                        Intent intent = new Intent(BroadbandMainActivity.this, BroadbandRenewActivity.class);
                        intent.putExtra("account", account);
                        // A RESULT_OK from the renew screen makes onActivityResult refetch the
                        // whole list.
                        startActivityForResult(intent, REQUEST_CODE_XF);
                    }
                }
            }
        });
        //配置Banner
        mBanner = findViewById(R.id.activity_broadband_main_banner);
        //设置banner样式
        mBanner.setBannerStyle(0);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(7);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        mBanner.setDelayTime(5000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes mAdList, the same list handed to setImages, so each banner slot
                // maps to its ad.
                AdBean bean = mAdList.get(position);
                if (bean != null) {
                    Globle.onAdsImgClick(BroadbandMainActivity.this, bean);
                }
            }
        });
    }

    public void initEvent() {
        kd_user_lst();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_broadband_main_layout_sort_time:
                isSortTime = !isSortTime;
                if (isSortTime) {
                    mImgSortTime.setImageResource(R.drawable.ic_sort_down);
                } else {
                    mImgSortTime.setImageResource(R.drawable.ic_sort_up);
                }
                // Sorts only the currently visible list in place. A later search rebuilds
                // mResultList in mKdList order, so this ordering is lost until the toggle is
                // clicked again.
                Collections.sort(mResultList, new Comparator<KdUserInfoBean.KdBean>() {
                    @Override
                    public int compare(KdUserInfoBean.KdBean o1, KdUserInfoBean.KdBean o2) {
                        Date tmp1 = null, tmp2 = null;
                        if (o1 != null && o1.getDisable_time() != null) {
                            tmp1 = TimeFormatUtils.strToDate("yyyy-MM-dd HH:mm:ss", o1.getDisable_time());
                        }
                        if (o2 != null && o2.getDisable_time() != null) {
                            tmp2 = TimeFormatUtils.strToDate("yyyy-MM-dd HH:mm:ss", o2.getDisable_time());
                        }
                        // Entries with a missing or unparsed time go after every entry that has
                        // one, and compare equal among themselves.
                        if (tmp1 != null && tmp2 != null) {
                            // Dates are parsed with the pattern "yyyy-MM-dd HH:mm:ss"; negating
                            // compareTo reverses the order when isSortTime is false.
                            return isSortTime ? tmp1.compareTo(tmp2) : -tmp1.compareTo(tmp2);
                        } else {
                            return tmp1 != null ? -1 : (tmp2 != null ? 1 : 0);
                        }
                    }
                });
                mAdapter.notifyDataSetChanged();
                showEmpty();
                break;
            case R.id.activity_broadband_main_btn_renew:
                Intent intent = new Intent(BroadbandMainActivity.this, WechatPayActivity.class);
                // onActivityResult reads a "money" extra from this screen's OK result and adds it
                // to the shown balance.
                startActivityForResult(intent, REQUEST_CODE_PAY);
                break;
            case R.id.activity_broadband_main_btn_back:
                finish();
                break;
            case R.id.activity_broadband_main_btn_smrz:
                // mBean is null before the fetch finishes or when the server returns no user info,
                // and both cases get the not-a-subscriber toast.
                if (mBean != null) {
                    Intent intent2 = new Intent(BroadbandMainActivity.this, BroadbandAuthenticationActivity.class);
                    // Passes the current review status so the authentication screen can start from
                    // it.
                    intent2.putExtra("status", mBean.getShzt());
                    startActivityForResult(intent2, REQUEST_CODE_AUTH);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "您还不是宽带用户");
                }
                break;
        }
    }

    /**
     * Shows the progress dialog and fetches user info. A non-null bean fills the screen, a null
     * bean offers to apply for broadband, and an error shows its message. Each callback hops to
     * the UI thread with runOnUiThread before touching views. When offline, only a toast appears
     * and no dialog is shown.
     */
    private void kd_user_lst() {
        if (NetUtils.isConnected(getApplicationContext())) {
            mDialog.show();
            Globle_Kd.kd_user_lst(getApplicationContext(), new NormalDataCallbackListener<KdUserInfoBean>() {
                @Override
                public void onSuccess(String data, KdUserInfoBean response) {
                    // Assigned before the hop to the UI thread; the Runnable reads the field, not
                    // the parameter.
                    mBean = response;
                    if (mBean != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mKdList.clear();
                                mKdList.addAll(mBean.getKd());
                                mResultList.clear();
                                // Resets the visible list to every account; the saved search
                                // keyword is reapplied further down.
                                mResultList.addAll(mKdList);
                                mDialog.dismiss();
                                String shzt = mBean.getShzt();
                                //判断是否需要实名认证
                                if (TextUtils.isEmpty(shzt) || shzt.equals("不通过") || shzt.equals("审核中") || shzt.equals("未提交")) {
                                    mBtnSmrz.setVisibility(View.VISIBLE);
                                    mBtnSmrz.setEnabled(true);
                                } else {
                                    mBtnSmrz.setText("已实名");
                                    mBtnSmrz.setEnabled(false);
                                }
                                mBtnRenew.setVisibility(View.VISIBLE);
                                mTextYe.setText(mBean.getDqye());
                                mTextQf.setText(mBean.getQf());
                                mAdList.clear();
                                mAdList.addAll(mBean.getAv());
                                mBanner.setImages(mAdList);
                                mBanner.start();
                                // Reapplies the current search text, so a refetch after a renewal
                                // keeps the user's filter. Otherwise the adapter is only notified
                                // of the reset list.
                                String keyword = mEditSearch.getText().toString();
                                if (keyword.length() > 0) {
                                    showListByString(keyword);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                showEmpty();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.dismiss();
                                // Cannot be dismissed by tapping outside. The positive button
                                // opens the order screen, and this screen stays open behind it.
                                new MaterialDialog.Builder(BroadbandMainActivity.this).canceledOnTouchOutside(false).title("提示").content("您还不是宽带用户，是否申请宽带?").positiveText("立即申请").onPositive((dialog, which) -> {
                                    Intent intent = new Intent(BroadbandMainActivity.this, KdAddOrderActivity.class);
                                    startActivity(intent);

                                }).negativeText("取消").build().show();
                            }
                        });
                    }
                }

                @Override
                public void onError(String errMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), errMsg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Keeps accounts whose username or getZhuzhi value contains the keyword, ignoring case. For
     * example, "ab" matches username "xAB1". An empty keyword matches every account because
     * contains("") is true. A null keyword leaves the list as it was but still notifies the
     * adapter.
     */
    private void showListByString(String keyword) {
        if (keyword != null) {
            mResultList.clear();
            for (KdUserInfoBean.KdBean bean : mKdList) {
                if (bean.getUsername().toUpperCase().contains(keyword.toUpperCase()) || bean.getZhuzhi().toUpperCase().contains(keyword.toUpperCase())) {
                    mResultList.add(bean);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the "not found" view only when the list is empty. A non-empty list leaves the adapter's
     * empty view untouched.
     */
    private void showEmpty() {
        if (mResultList.size() == 0) {
            View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
            TextView txtPrompt = emptyView.findViewById(R.id.empty_view_text_prompt);
            txtPrompt.setText("未查询到");
            mAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开始轮播
        mBanner.startAutoPlay();
        //友盟统计
        MobclickAgent.onResume(this);
        //恢复图片加载
        Glide.with(this).resumeRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //结束轮播
        mBanner.stopAutoPlay();
        //友盟统计
        MobclickAgent.onPause(this);
        //暂停图片加载
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_AUTH:
                    // Only the local bean changes; the button keeps its enabled state until the
                    // next fetch redraws it.
                    mBean.setShzt("审核中");
                    break;
                case REQUEST_CODE_PAY:
                    // Parses the shown balance and rounds it half-up to two decimals. The returned
                    // "money" text is rounded the same way.
                    double oldYe = new BigDecimal(Double.valueOf(mTextYe.getText().toString())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String tmp = data.getStringExtra("money");
                    double newYe = new BigDecimal(Double.valueOf(tmp)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Adds through BigDecimal.valueOf so decimal amounts sum exactly. For example,
                    // 12.5 plus 30 gives "42.5", and 0.1 plus 0.2 gives "0.3" instead of
                    // 0.30000000000000004.
                    String result = String.valueOf(BigDecimal.valueOf(oldYe).add(BigDecimal.valueOf(newYe)).doubleValue());
                    mBean.setDqye(result);
                    mTextYe.setText(result);
                    break;
                case REQUEST_CODE_XF:
                    // The renewal changed server-side data, so the whole list is fetched again.
                    kd_user_lst();
                    break;
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When an EditText has focus and a touch lands outside it, focus is cleared and the soft
        // keyboard is hidden.
        View view = getCurrentFocus();
        if (view != null && (view instanceof EditText)) {
            Rect r = new Rect();
            // Global visible rect is in screen coordinates, matching getRawX and getRawY.
            view.getGlobalVisibleRect(r);
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            if (r.contains(rawX, rawY) == false) {
                view.clearFocus();
                InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
                if (manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        // The touch is always passed on, so tapping elsewhere still reaches its target.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 轮播图片加载器
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // With a null context nothing is loaded and the slot stays blank.
            if (context != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Banner items are AdBean objects because setImages receives mAdList. The image is
                // loaded from getXt() and stretched to fill the slot.
                AdBean bean = (AdBean) path;
                Glide.with(context).load(bean.getXt()).into(imageView);
            }
        }
    }

}
