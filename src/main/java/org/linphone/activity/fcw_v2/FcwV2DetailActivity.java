/*
 * Shows one record loaded by the integer id in the launching intent's "id" extra.
 * Globle_Fcw.czcsinfo fetches it, and showBaseInfo fills the text views, the top image banner and
 * the bottom ad banner, replacing the Broccoli placeholders shown while loading. mBean holds the
 * last loaded record and stays null until the first success, so every click handler that needs it
 * returns early before then. A vip value of "1" exposes a call button that gets the number through
 * bddh and dials at once. Other users compare the dqjf balance against the jf cost, then either go
 * to recharge (which reloads on RESULT_OK) or pay through scphone, which stores mTel and reloads.
 * Network callbacks switch to the UI thread with runOnUiThread, and isStop lets czcsinfo drop
 * results that arrive after onDestroy.
 */
package org.linphone.activity.fcw_v2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import me.samlss.broccoli.Broccoli;

import org.linphone.activity.PhotoActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.beans.fcw_v2.CzcsDetailBean;
import org.linphone.beans.fcw_v2.FcwV2ImgsBean;
import org.linphone.beans.fcw_v2.ScphoneBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Fcw;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.listener.OnBannerListener;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class FcwV2DetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for FcwV2RechargeActivity, started from showCzDialog; onActivityResult matches
     * it to reload the record after a successful recharge.
     */
    public static final int REQUEST_RECHARGE = 1620;

    /**
     * Id read from the intent in initEvent, kept so czcsinfo can fetch the same record again after
     * a points payment or a recharge.
     */
    private int mId;
    /**
     * Phone number returned by scphone or bddh; it stays null until one of them succeeds, and the
     * non-vip dial path in showCallDialog does nothing while it is empty.
     */
    private String mTel;
    /**
     * Last record from czcsinfo, null until the first success; fyscadd and fyscdel change its fysc
     * field so the collect toggle stays in step without a reload.
     */
    private CzcsDetailBean mBean;

    private TextView mTextFlag;
    private TextView mTextTitle;
    private TextView mTextFypz;
    private TextView mTextJg;
    private TextView mTextJgdw;
    private TextView mTextHx;
    private TextView mTextMj;
    private TextView mTextZxqk;
    private TextView mTextDt;
    private TextView mTextCx;
    private TextView mTextZgcs;
    private TextView mTextSjnf;
    private TextView mTextLocal;
    private TextView mTextLx;
    private TextView mTextBz;
    private TextView mTextJfinfo;//积分信息
    private TextView mTextJfinfosm;//积分信息_描述
    private TextView mTextPromptPhone;
    private TextView mTextLd;
    private TextView mTextFh;
    private TextView mBtnDetail;
    private TextView mBtnCall;
    private TextView mTextMzsm1;
    private TextView mTextMzsm2;

    private Banner mBanner;
    private Banner mBottomBanner;
    /**
     * Backs the top banner; showBaseInfo clears and refills it on each load, GlideImageLoader
     * casts each entry to FcwV2ImgsBean, and a banner tap converts it into the viewer's image
     * list.
     */
    private List<FcwV2ImgsBean> mImgList = new ArrayList<>();
    /**
     * Backs the bottom banner; showBaseInfo refills it on each load, and a tap uses the banner
     * position as a direct index into this list.
     */
    private List<AdBean> mAdList = new ArrayList<>();

    private ImageView mImgCollect;
    private TextView mTextCollect;
    private TextView mBtnJb;
    private LinearLayout mBtnCollect;

    private ProbarDialog mProbarDialog;

    /**
     * Set in onDestroy; only the czcsinfo callbacks check it, so scphone, bddh and the collect
     * callbacks still run after destroy.
     */
    private boolean isStop = false;
    /**
     * Holds the placeholder masks added in initView and removed all at once by showBaseInfo.
     */
    private Broccoli mBroccoli;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before initEvent, because the request initEvent starts ends in
        // showBaseInfo, which writes to the views and placeholders set up there.
        getToolBar().setTitle("详情");
        initBar();
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fcw_v2_detail;
    }

    private void initBar() {
        // Inflated with no parent and handed to the toolbar as its custom view; the collect and
        // report ids are looked up on this view, not on the activity, because they live in this
        // toolbar layout.
        View view = getLayoutInflater().inflate(R.layout.fcw_v2_detail_toolbar_menu, null);
        mImgCollect = view.findViewById(R.id.activity_fcw_v2_detail_img_collect);
        mTextCollect = view.findViewById(R.id.activity_fcw_v2_detail_text_collect);

        mBtnCollect = view.findViewById(R.id.activity_fcw_v2_detail_btn_collect);
        mBtnCollect.setOnClickListener(this);
        mBtnJb = view.findViewById(R.id.activity_fcw_v2_detail_btn_jb);
        mBtnJb.setOnClickListener(this);
        getToolBar().setCustomView(view);
    }

    @Override
    public void initView() {
        // The Broccoli instance and the progress dialog are created before any views are found,
        // because addPlaceholders at the end of this method and scphone later depend on them.
        mBroccoli = new Broccoli();
        mProbarDialog = new ProbarDialog(this);
        mTextFlag = findViewById(R.id.activity_fcw_v2_detail_text_flag);
        mTextTitle = findViewById(R.id.activity_fcw_v2_detail_text_title);
        mTextFypz = findViewById(R.id.activity_fcw_v2_detail_text_fypz);
        mTextJg = findViewById(R.id.activity_fcw_v2_detail_text_jg);
        mTextJgdw = findViewById(R.id.activity_fcw_v2_detail_text_jgdw);
        mTextHx = findViewById(R.id.activity_fcw_v2_detail_text_hx);
        mTextMj = findViewById(R.id.activity_fcw_v2_detail_text_mj);
        mTextZxqk = findViewById(R.id.activity_fcw_v2_detail_text_zxqk);
        mTextDt = findViewById(R.id.activity_fcw_v2_detail_text_dt);
        mTextCx = findViewById(R.id.activity_fcw_v2_detail_text_cx);
        mTextZgcs = findViewById(R.id.activity_fcw_v2_detail_text_zgcs);
        mTextSjnf = findViewById(R.id.activity_fcw_v2_detail_text_sjnf);
        mTextLocal = findViewById(R.id.activity_fcw_v2_detail_text_local);
        // The location text is the only text view with a click listener; onClick uses it to open
        // the map when coordinates exist.
        mTextLocal.setOnClickListener(this);
        mTextLx = findViewById(R.id.activity_fcw_v2_detail_text_lx);
        mTextBz = findViewById(R.id.activity_fcw_v2_detail_text_bz);
        mTextJfinfo = findViewById(R.id.activity_fcw_v2_detail_text_jfinfo);
        mTextJfinfosm = findViewById(R.id.activity_fcw_v2_detail_text_jfinfosm);
        mTextPromptPhone = findViewById(R.id.activity_fcw_v2_detail_text_prompt_phone);
        mTextLd = findViewById(R.id.activity_fcw_v2_detail_text_ld);
        mTextFh = findViewById(R.id.activity_fcw_v2_detail_text_fh);
        mBtnDetail = findViewById(R.id.activity_fcw_v2_detail_btn_detail);
        mBtnDetail.setOnClickListener(this);
        mBtnCall = findViewById(R.id.activity_fcw_v2_detail_btn_call);
        mBtnCall.setOnClickListener(this);
        mTextMzsm1 = findViewById(R.id.activity_fcw_v2_detail_text_mzsm1);
        mTextMzsm2 = findViewById(R.id.activity_fcw_v2_detail_text_mzsm2);

        //图片
        mBanner = findViewById(R.id.activity_fcw_v2_detail_banner);
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(7);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Raw ArrayList because putParcelableArrayListExtra needs one; each image's
                // getDtcg becomes an ImgsBean img. Example: with three images and a tap on the
                // second, PhotoActivity gets all three and page 1.
                ArrayList list = new ArrayList<>();
                for (FcwV2ImgsBean bean : mImgList) {
                    ImgsBean imgsBean = new ImgsBean();
                    imgsBean.setImg(bean.getDtcg());
                    list.add(imgsBean);
                }
                Intent intent = new Intent(FcwV2DetailActivity.this, PhotoActivity.class);
                intent.putExtra("page", position);
                intent.putParcelableArrayListExtra("imgs", list);
                startActivity(intent);
            }
        });

        //广告
        mBottomBanner = findViewById(R.id.activity_fcw_v2_detail_banner_bottom);
        //设置banner样式
        mBottomBanner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        mBottomBanner.setIndicatorGravity(7);
        //设置图片加载器
        mBottomBanner.setImageLoader(new BottomImageLoader());
        //设置轮播时间
        mBottomBanner.setDelayTime(5000);
        mBottomBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position reported by the banner indexes mAdList directly; a null entry is
                // skipped, and anything else goes to Globle.onAdsImgClick.
                AdBean bean = mAdList.get(position);
                if (bean != null) {
                    Globle.onAdsImgClick(FcwV2DetailActivity.this, bean);
                }
            }
        });

        // Masks the listed text fields while the request runs; showBaseInfo removes every
        // placeholder before it writes the real values.
        mBroccoli.addPlaceholders(mTextTitle, mTextHx, mTextJg, mTextJgdw, mTextFypz, mTextMj,
                mTextZxqk, mTextPromptPhone, mTextJfinfo, mTextDt, mTextCx, mTextZgcs, mTextSjnf, mTextMj,
                mTextLocal, mTextBz, mTextLd, mTextFh, mTextLx);
        mBroccoli.show();
    }

    @Override
    public void initEvent() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which czcsinfo treats as a load failure, showing a toast
        // and sending no request.
        int id = intent.getIntExtra("id", 0);
        mId = id;
        czcsinfo(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fcw_v2_detail_text_local://位置
                // Nothing happens before the first successful load. The map opens only when both
                // la and lo are non-empty; otherwise a toast reports that the location is unknown.
                if (mBean == null) {
                    return;
                }
                String la = mBean.getLa();
                String lo = mBean.getLo();
                String addres = mBean.getAddres();
                if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)) {
                    Intent intent = new Intent(this, FcwV2MapActivity.class);
                    intent.putExtra("la", la);
                    intent.putExtra("lo", lo);
                    // Prefixing an empty string makes the address extra a String even when
                    // getAddres returns null.
                    intent.putExtra("address", "" + addres);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "位置未知");
                }
                break;
            case R.id.activity_fcw_v2_detail_btn_detail://查看联系信息
                // Goes on only when Globle_Mode.isLogin returns true for this activity.
                if (Globle_Mode.isLogin(this, true)) {
                    if (mBean == null) {
                        return;
                    }
                    // Both strings are parsed as doubles. Recharge is offered when the balance is
                    // below the cost or exactly zero. Example: dqjf "5", jf "10" gives recharge;
                    // dqjf "0", jf "0" gives recharge through the zero test; dqjf "20", jf "10"
                    // goes to the payment confirmation.
                    if (Double.valueOf(mBean.getDqjf()) < Double.valueOf(mBean.getJf()) || Double.valueOf(mBean.getDqjf()) == 0) {
                        showCzDialog();
                        return;
                    }
                    showJfDialog();
                }
                break;
            case R.id.activity_fcw_v2_detail_btn_call://拨号
                showCallDialog();
                break;
            case R.id.activity_fcw_v2_detail_btn_collect://收藏/取消收藏
                if (Globle_Mode.isLogin(this, true)) {
                    if (mBean == null) {
                        return;
                    }
                    // fysc "0" means not yet collected, so fyscadd is called; any other value
                    // takes the removal branch. showBaseInfo checks for "1" instead, so the two
                    // tests agree only while fysc is "0" or "1".
                    if (mBean.getFysc().equals("0")) {
                        fyscadd(mBean.getId());
                    } else {
                        fyscdel(mBean.getId());
                    }
                }
                break;
            case R.id.activity_fcw_v2_detail_btn_jb://举报信息
                if (Globle_Mode.isLogin(this, true)) {
                    if (mBean == null) {
                        return;
                    }
                    Intent intent = new Intent(FcwV2DetailActivity.this, FcwV2ReportActivity.class);
                    // The record id is sent to the report screen under the "fyid" key.
                    intent.putExtra("fyid", mBean.getId());
                    startActivity(intent);
                }
                break;
        }
    }

    private void czcsinfo(int id) {
        // 0 is the default from initEvent when no id was passed, so it is rejected before any
        // network call.
        if (id == 0) {
            ToastUtils.showToast(getApplicationContext(), "加载失败");
            return;
        }
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Fcw.czcsinfo(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<CzcsDetailBean>() {
                @Override
                public void onSuccess(String resp, final CzcsDetailBean data) {
                    // Returns before mBean is touched, so a response that arrives after onDestroy
                    // changes no state and posts no UI work.
                    if (isStop) {
                        return;
                    }
                    // mBean is set on the callback thread before the runnable is posted, and the
                    // runnable reads the field, not data. A newer response could replace mBean
                    // before an older runnable runs.
                    mBean = data;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBaseInfo(mBean);
                        }
                    });
                }

                @Override
                public void onError(final String message) {
                    if (isStop) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), message);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void scphone(String id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The progress dialog stays up for the whole request; both callbacks dismiss it first
            // on the UI thread.
            mProbarDialog.show();
            Globle_Fcw.scphone(getApplicationContext(), id, new NormalDataCallbackListener<ScphoneBean>() {
                @Override
                public void onSuccess(final String resp, final ScphoneBean data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // Only a zt of "success" counts as paid. The number is stored in mTel
                            // and czcsinfo(mId) reloads the record so the page shows the server's
                            // current data. Any other zt shows the raw response text in a failure
                            // popup.
                            if (data.getZt().equals("success")) {
                                mTel = data.getTel();
                                ToastUtils.showToast(getApplicationContext(), "积分支付成功");
                                czcsinfo(mId);
                            } else {
                                new StatusPopupWindow(FcwV2DetailActivity.this)
                                        .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                                        .setContentText(resp)
                                        .showPopupWindow();
                            }
                        }
                    });
                }

                @Override
                public void onError(final String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            new StatusPopupWindow(FcwV2DetailActivity.this)
                                    .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                                    .setContentText(message)
                                    .showPopupWindow();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 会员获取房东号码后直接拨打电话
     *
     * @param id 房源信息id
     */
    private void bddh(String id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Unlike scphone, no points confirmation or progress dialog is shown here; the number
            // is fetched and used straight away.
            Globle_Fcw.bddh(getApplicationContext(), id, new NormalDataCallbackListener<ScphoneBean>() {
                @Override
                public void onSuccess(final String resp, final ScphoneBean data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success with a non-empty number, ACTION_CALL places the call
                            // directly. If CALL_PHONE has not been granted, the runnable returns
                            // and no call is made.
                            if (data.getZt().equals("success")) {
                                mTel = data.getTel();
                                if (!TextUtils.isEmpty(mTel)) {
                                    if (ActivityCompat.checkSelfPermission(FcwV2DetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTel));
                                    // The intent is launched with FLAG_ACTIVITY_NEW_TASK set.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } else {
                                // Any zt other than "success" shows the whole raw response as a
                                // toast.
                                ToastUtils.showToast(getApplicationContext(), resp);
                            }
                        }
                    });
                }

                @Override
                public void onError(final String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            showErrorDialog(message);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 会员点击"收藏"按钮收藏房源信息
     *
     * @param id 房源信息id
     */
    private void fyscadd(String id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The collect button is disabled while the request runs, so repeated taps cannot send
            // duplicate requests; both callbacks enable it again.
            mBtnCollect.setEnabled(false);
            Globle_Fcw.fyscadd(getApplicationContext(), id, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String resp, final Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnCollect.setEnabled(true);
                            // Sets fysc to "1" locally so the next tap takes the fyscdel branch;
                            // the red filled heart and lightred text match what showBaseInfo draws
                            // for a collected record.
                            mBean.setFysc("1");
                            mImgCollect.setImageResource(R.drawable.ic_heart_red_full);
                            mTextCollect.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.lightred));
                        }
                    });
                }

                @Override
                public void onError(final String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new StatusPopupWindow(FcwV2DetailActivity.this)
                                    .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                                    .setContentText(message)
                                    .showPopupWindow();
                            mBtnCollect.setEnabled(true);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 会员点击"收藏"按钮取消收藏房源信息
     *
     * @param id 房源信息id
     */
    private void fyscdel(String id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Same disable and re-enable pattern as fyscadd, applied to removing the record from
            // the collection.
            mBtnCollect.setEnabled(false);
            Globle_Fcw.fyscdel(getApplicationContext(), id, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String resp, final Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnCollect.setEnabled(true);
                            // Sets fysc to "0" so the next tap adds again; the grey heart and
                            // black_2 text match the uncollected look in showBaseInfo.
                            mBean.setFysc("0");
                            mImgCollect.setImageResource(R.drawable.ic_heart_grey);
                            mTextCollect.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_2));
                        }
                    });
                }

                @Override
                public void onError(final String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new StatusPopupWindow(FcwV2DetailActivity.this)
                                    .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                                    .setContentText(message)
                                    .showPopupWindow();
                            mBtnCollect.setEnabled(true);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void showBaseInfo(CzcsDetailBean data) {
        // Returns early for a null record; the placeholders then stay in place.
        if (data == null) {
            return;
        }
        // Placeholders are removed before any text is set, so each field shows its real value and
        // not its mask.
        mBroccoli.removeAllPlaceholders();

        mImgList.clear();
        mImgList.addAll(data.getImgs());
        // The banner gets the refilled list here, so a reload after payment or recharge replaces
        // the old images.
        showImgBanner();

        String lx = data.getLx();
        // Maps the type to a short badge. "出售" gives "售" on orange, "出租" gives "租" on blue, and
        // any other value gives "租售" on red.
        switch (lx) {
            case "出售":
                mTextFlag.setText("售");
                mTextFlag.setBackgroundResource(R.drawable.bg_orange_corner);
                break;
            case "出租":
                mTextFlag.setText("租");
                mTextFlag.setBackgroundResource(R.drawable.bg_blue_corner);
                break;
            default:
                mTextFlag.setText("租售");
                mTextFlag.setBackgroundResource(R.drawable.bg_red_corner);
                break;
        }

        mTextTitle.setText(data.getXq());
        // The fypz line is hidden when the value is empty, not shown blank, and made visible again
        // when a later load has a value.
        if (TextUtils.isEmpty(data.getFypz())) {
            mTextFypz.setVisibility(View.GONE);
        } else {
            mTextFypz.setVisibility(View.VISIBLE);
            mTextFypz.setText(data.getFypz());
        }
        // describe turns null or empty into "" so setText never gets null. The area always has ㎡
        // appended: "89" shows as "89㎡", and an empty value shows as just "㎡".
        mTextJg.setText(describe(data.getJg()));
        mTextJgdw.setText(describe(data.getJgdw()));
        mTextHx.setText(describe(data.getHx()));
        mTextMj.setText(describe(data.getMj()) + "㎡");
        mTextZxqk.setText(describe(data.getZxqk()));
        mTextZgcs.setText(describe(data.getZcs()));
        mTextCx.setText(describe(data.getCx()));
        mTextDt.setText(describe(data.getDt()));
        mTextSjnf.setText(describe(data.getSjsj()));
        mTextLx.setText(describe(data.getXxlx()));
        mTextBz.setText(describe(data.getBz()));
        mTextLd.setText(describe(data.getLd()));
        mTextFh.setText(describe(data.getFh()));

        // vip "1" hides the points info, the contact detail button and the phone prompt, and shows
        // the direct call button. Any other value does the reverse, with the points texts
        // defaulting to "-" when empty.
        if (data.getVip().equals("1")) {
            mTextJfinfo.setVisibility(View.GONE);
            mTextJfinfosm.setVisibility(View.GONE);
            mBtnDetail.setVisibility(View.GONE);
            mBtnCall.setVisibility(View.VISIBLE);
            mTextPromptPhone.setVisibility(View.GONE);
        } else {
            mTextJfinfo.setVisibility(View.VISIBLE);
            // Reads mBean instead of the data parameter; on the czcsinfo path they are the same
            // object, because the runnable passes mBean in.
            mTextJfinfo.setText(describe(mBean.getJfinfo(), "-"));
            mTextJfinfosm.setVisibility(View.VISIBLE);
            mTextJfinfosm.setText(describe(mBean.getJfinfosm(), "-"));
            mBtnDetail.setVisibility(View.VISIBLE);
            mBtnCall.setVisibility(View.GONE);
            mTextPromptPhone.setVisibility(View.VISIBLE);
        }

        // Only fysc "1" draws the collected state; every other value draws the grey, uncollected
        // state.
        if (data.getFysc().equals("1")) {
            mImgCollect.setImageResource(R.drawable.ic_heart_red_full);
            mTextCollect.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.lightred));
        } else {
            mImgCollect.setImageResource(R.drawable.ic_heart_grey);
            mTextCollect.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_2));
        }
        mTextMzsm1.setText(data.getMzsm1());
        mTextMzsm2.setText(data.getMzsm2());

        mAdList.clear();
        // The ad list is refilled in the same way as the images and pushed to the bottom banner
        // after all text fields are set.
        mAdList.addAll(data.getYw());
        showAdBanner();
    }

    /**
     * Banner passes each item of mImgList as path, so the cast holds only while the top banner's
     * images come from that list; the image URL is getDtcg.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            FcwV2ImgsBean bean = (FcwV2ImgsBean) path;
            if (context != null) {
                Glide.with(context).load(bean.getDtcg()).into(imageView);
            }
        }
    }

    /**
     * Banner passes each AdBean from mAdList as path; FIT_XY stretches the ad picture to fill the
     * whole view, ignoring its aspect ratio, and the image URL is getXt.
     */
    private class BottomImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            AdBean bean = (AdBean) path;
            if (context != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(bean.getXt()).into(imageView);
            }
        }
    }

    /**
     * Shows bddh's error message; the positive handler is empty, so the button only acknowledges
     * it.
     */
    private void showErrorDialog(String message) {
        new MaterialDialog.Builder(this)
                .title("异常")
                .content(message)
                .positiveText("知道了")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .build().show();
    }

    /**
     * Asks the user to confirm spending mBean's jf points. On confirm, scphone is called with the
     * record id; mBean is checked again because the dialog can stay open while a reload replaces
     * it.
     */
    private void showJfDialog() {
        if (mBean == null) {
            return;
        }

        new MaterialDialog.Builder(this)
                .title("积分")
                .content("确定要使用" + mBean.getJf() + "积分,查看联系信息吗？")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mBean != null) {
                            scphone(mBean.getId());
                        }
                    }
                })
                .negativeText("取消")
                .negativeColorRes(R.color.text_color_hint)
                .build().show();
    }

    /**
     * Shows the balance and the cost on separate lines using \r\n. The positive button opens the
     * recharge screen with the current balance and REQUEST_RECHARGE, so a successful recharge
     * triggers a reload.
     */
    private void showCzDialog() {
        if (mBean == null) {
            return;
        }

        new MaterialDialog.Builder(this)
                .title("积分不足")
                .content("积分余额:" + mBean.getDqjf() + "\r\n所需积分:" + mBean.getJf() + "\r\n您的积分不足，是否充值？")
                .positiveText("前往充值")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mBean != null) {
                            Intent intent = new Intent(FcwV2DetailActivity.this, FcwV2RechargeActivity.class);
                            intent.putExtra("dqjf", mBean.getDqjf());
                            startActivityForResult(intent, REQUEST_RECHARGE);
                        }

                    }
                })
                .negativeText("取消")
                .negativeColorRes(R.color.text_color_hint)
                .build().show();
    }


    /**
     * Vip users go through bddh, which fetches the number and calls at once. Others reuse the mTel
     * stored by scphone with ACTION_DIAL, which only opens the dialer and does not need
     * CALL_PHONE. With no mTel, confirming does nothing.
     */
    private void showCallDialog() {
        new MaterialDialog.Builder(this)
                .title("拨号")
                .content("确定要拨打房东号码吗？")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mBean != null) {
                            if (mBean.getVip().equals("1")) {
                                bddh(mBean.getId());
                            } else {
                                if (!TextUtils.isEmpty(mTel)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                })
                .negativeText("取消")
                .negativeColorRes(R.color.text_color_hint)
                .build().show();
    }

    private void showImgBanner() {
        // Setting the list and then calling start re-renders the banner with the current mImgList
        // contents.
        mBanner.setImages(mImgList);
        mBanner.start();
    }

    private void showAdBanner() {
        mBottomBanner.setImages(mAdList);
        mBottomBanner.start();
    }

    /**
     * Maps null or empty to "" so optional fields render blank instead of passing null to setText.
     */
    private String describe(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * Same as describe(String) but with a caller-chosen fallback; showBaseInfo uses "-" for the
     * points texts.
     */
    private String describe(String str, String def) {
        if (TextUtils.isEmpty(str)) {
            return def;
        }
        return str;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Carousels run only while the screen is in the foreground; onPause stops what this
        // restarts.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
        if (mBottomBanner != null) {
            mBottomBanner.startAutoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
        if (mBottomBanner != null) {
            mBottomBanner.stopAutoPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isStop is set before the banners are released so czcsinfo callbacks arriving later are
        // ignored.
        isStop = true;
        if (mBanner != null) {
            mBanner.releaseBanner();
        }
        if (mBottomBanner != null) {
            mBottomBanner.releaseBanner();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the recharge request is handled, and only RESULT_OK reloads the record so the new
        // dqjf balance is used by the next points check; other results are ignored.
        switch (requestCode) {
            case REQUEST_RECHARGE://充值积分，成功后刷新页面
                if (resultCode == RESULT_OK) {
                    czcsinfo(mId);
                }
                break;
        }
    }
}
