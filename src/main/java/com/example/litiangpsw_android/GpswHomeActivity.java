/*
 * Home screen of the GPS section. initData reads the stored user and builds mMenuList, dropping
 * the recharge and password items for the account named "1060". initView must run after it,
 * because the grid adapter is built over that list and taps are routed by each item's title
 * string. initEvent then fills the user info, loads banner ads into mAdList and fetches the server
 * config into the static Globle_Mode.configBean, which the help item reads. onResume and onPause
 * start and stop the banner's auto-play.
 */
package com.example.litiangpsw_android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.bumptech.glide.Glide;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.ConfigBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litiangpsw_android.ui.Activity_CaiWuJiLu;
import com.example.litiangpsw_android.ui.Activity_CarList;
import com.example.litiangpsw_android.ui.Activity_EdPassword;
import com.example.litiangpsw_android.ui.Activity_Redcharge;
import com.example.litiangpsw_android.ui.Activity_XuFeiCarList;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.WechatAttentionActivity;
import org.linphone.adapter.AppListAdapter;
import org.linphone.beans.MenuItem;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class GpswHomeActivity extends BaseActivity {

    /**
     * Shared by the adapter and the click handler: an item's position in this list is the position
     * the click callback reports, and its title is the key the switch matches on.
     */
    private List<MenuItem> mMenuList = new ArrayList<>();
    private AppListAdapter mAdapter;


    private RecyclerView mRecyclerView;
    /**
     * Filled only by the ad callback; the banner click looks up an entry by position here, so the
     * banner must be given this same list in the same order.
     */
    private List<AdBean> mAdList = new ArrayList<>();

    private ImageView mBtnBack;
    private Banner mBanner;

    //区别普通用户和测试用户的标志位
    private boolean isTestAccount = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpsw_home);
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        // With no stored user the account counts as a normal one, so every menu item is shown.
        UserBean bean = Globle.getUser(getApplicationContext());
        if (bean != null) {
            String userName = bean.getUserName();
            if (userName.equals("1060")) {
                isTestAccount = true;
            } else {
                isTestAccount = false;
            }
        } else {
            isTestAccount = false;
        }

        // Order here is the grid order. A normal account gets seven items, which fill three rows
        // as 3+3+1. The "1060" account gets five items: location, finance records, help, WeChat
        // link and switch account.
        mMenuList.add(new MenuItem(R.drawable.ic_gpsw_dw, "定位管理", false));
        if (!isTestAccount) {
            mMenuList.add(new MenuItem(R.drawable.ic_gpsw_xf, "充值续费", false));
        }
        mMenuList.add(new MenuItem(R.drawable.ic_gpsw_cwjl, "财务记录", false));
        if (!isTestAccount) {
            mMenuList.add(new MenuItem(R.drawable.ic_gpsw_pwd, "修改密码", false));
        }
        mMenuList.add(new MenuItem(R.drawable.ic_gpsw_help, "帮助中心", false));
        mMenuList.add(new MenuItem(R.drawable.ic_wx, "微信通知关联", false));
        mMenuList.add(new MenuItem(R.drawable.ic_gpsw_exit, "切换账号", false));
    }

    private void initView() {
        mBtnBack = findViewById(R.id.activity_gpsw_home_btn_back);
        mBtnBack.setOnClickListener(v -> {
            finish();
        });
        mBanner = findViewById(R.id.activity_gpsw_home_banner);
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(7);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播图片间隔时间
        mBanner.setDelayTime(3000);
        // 设置图片点击事件监听
        mBanner.setOnBannerListener(position -> {
            // The position comes from the banner and indexes mAdList, so it is valid only after
            // the ad callback has filled the list and handed it to the banner.
            AdBean bean = mAdList.get(position);
            if (bean != null) {
                org.linphone.mode.Globle.onAdsImgClick(this, bean);
            }
        });

        mRecyclerView = findViewById(R.id.activity_gpsw_home_rv);
        // Three columns, with vertical scrolling turned off on the grid itself.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(ResourceUtils.getDrawable(R.drawable.line_decoration));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mAdapter = new AppListAdapter(this, mMenuList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Dispatch uses the visible title text rather than the position, so renaming a title
            // in initData without changing the matching case here makes that tile do nothing.
            String title = mMenuList.get(position).getTitle();
            switch (title) {
                case "定位管理":
                    startActivity(new Intent(this, Activity_CarList.class));
                    break;
                case "充值续费":
                    startActivity(new Intent(this, Activity_XuFeiCarList.class));
                    break;
                case "账户充值":
                    startActivity(new Intent(this, Activity_Redcharge.class));
                    break;
                case "财务记录":
                    startActivity(new Intent(this, Activity_CaiWuJiLu.class));
                    break;
                case "修改密码":
                    startActivity(new Intent(this, Activity_EdPassword.class));
                    break;
                case "帮助中心":
                    // The user is read again at tap time. If the config has not arrived yet, this
                    // tap only reports it and asks for the config again through Globle_Mode, and
                    // the help page opens on a later tap.
                    UserBean userBean = Globle.getUser(getApplicationContext());
                    if (userBean == null) {
                        startActivity(new Intent(this, Login.class));
                    } else {
                        if (Globle_Mode.configBean != null) {
                            Globle.openWebView(this, Globle_Mode.configBean.getHelp(), userBean);
                        } else {
                            Globle_Mode.onConfiNull(getApplicationContext());
                            Globle_Mode.upConfig();
                        }
                    }
                    break;
                case "切换账号":
                    // Finishing after starting Login keeps this screen out of the back stack once
                    // the account is switched.
                    startActivity(new Intent(this, Login.class));
                    finish();
                    break;
                case "消息":
                    startActivity(new Intent(this, GpswMsgActivity.class));
                    break;
                case "微信通知关联":
                    startActivity(new Intent(this, WechatAttentionActivity.class));
                    break;
                default:
                    break;
            }
        });
    }

    private void initEvent() {
        // Every step below needs a stored user. Without one, the header stays unfilled and no ads
        // or config are requested.
        UserBean userBean = Globle.getUser(getApplicationContext());
        if (userBean != null) {
            paddingUserInfo(userBean);
            gpsw_home_adv(userBean.getUserName());
            getConfig();
        }
    }

    private void gpsw_home_adv(final String userName) {
        // Ads are requested only when NetUtils reports a connection; otherwise just the
        // network-down toast is shown.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.gpsw_home_adv(userName, new NormalDataCallbackListener<List<AdBean>>() {
                @Override
                public void onSuccess(String code, List<AdBean> data) {
                    // The list is replaced rather than appended to, so a repeated load does not
                    // duplicate slides. The banner update itself is posted to the UI thread.
                    mAdList.clear();
                    mAdList.addAll(data);
                    runOnUiThread(() -> {
                        mBanner.setImages(mAdList);
                        mBanner.start();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    //从服务器获取最新的配置文件
    private void getConfig() {
        Globle_Mode.getConfig(new Globle_Mode.onGetConfigListener() {
            @Override
            public void netConnectTimeOut() {
            }

            @Override
            public void netWorkErr() {
            }

            @Override
            public void onGetConfig(boolean isOk, ConfigBean configBean, String msg) {
                if (isOk && configBean != null) {
                    Globle_Mode.configBean = configBean;
                } else {
                    Globle_Mode.config_msg = msg;
                }
            }
        });
    }

    /**
     * The balance is shown as the string form of getDqye(). The name label is the yonghuming
     * string, then the trimmed user name, then getUserID() with no separator. When the trimmed
     * name is empty, the ID and name views keep their layout text.
     */
    public void paddingUserInfo(UserBean userBean) {
        if (userBean != null) {
            TextView txt_Je = findViewById(R.id.fragment_home_home_dqye);
            txt_Je.setText("" + userBean.getDqye());

            String userName = userBean.getUserName().trim();
            if (!TextUtils.isEmpty(userName)) {
                TextView txt_Id = findViewById(R.id.fragment_home_home_id);
                txt_Id.setText("ID:" + userName);

                TextView txt_UserName = findViewById(R.id.fragment_home_home_username);
                txt_UserName.setText(getString(R.string.yonghuming) + userName + userBean.getUserID());
            }
        }
    }

    /**
     * 自定义的图片加载器
     */
    private class GlideImageLoader extends ImageLoader {
        /**
         * Each path is assumed to be an AdBean, which holds because the banner is given mAdList.
         * FIT_XY stretches the image to fill the view, and nothing is loaded when no context is
         * passed in.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (context != null) {
                AdBean bean = (AdBean) path;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                //Glide 加载图片简单用法
                Glide.with(context).load(bean.getImg()).into(imageView);
            }
        }
    }

    @Override
    protected void onResume() {
        // Auto-play restarts each time the screen becomes visible. The null check covers a call
        // that comes before initView has run.
        super.onResume();
        //开始自动轮播
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    @Override
    protected void onPause() {
        // Stopping auto-play here keeps the banner from cycling while the screen is hidden.
        super.onPause();
        //停止自动轮播
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }
}
