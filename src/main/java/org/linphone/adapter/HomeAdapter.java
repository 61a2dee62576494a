/*
 * Renders the home screen as a list of titled sections, each holding a non-scrolling four-column
 * grid of menu entries, and sends a tapped entry to its screen. convert turns each section's
 * MenuBean list into MenuItem objects for an AppListAdapter, whose click listener calls
 * toNextByText. toNextByText may first ask for the phone-state permission, then switches on the
 * entry's display text to start an activity, post an event or open a web page, gating nearly every
 * choice on Globle_Mode.isLogin. The satellite-positioning entry logs in through User_mode
 * instead, using login with stored credentials or login2023 with the local user name; login2023
 * saves the returned credentials so later taps can use them.
 */
package org.linphone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.litiangpsw_android.GpswHomeActivity;
import com.example.litiangpsw_android.Login;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.ltlinphone.R;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.linphone.activity.LinphoneActivity;
import org.linphone.activity.QRScanActivity;
import org.linphone.activity.WebActivity;
import org.linphone.activity.broadband.BroadbandMainActivity;
import org.linphone.activity.face.FaceHomeActivity;
import org.linphone.activity.fcw_v2.FcwV2HomeActivity;
import org.linphone.activity.iot.IotMainActivity;
import org.linphone.activity.jk2.Jk2DeviceActivity;
import org.linphone.activity.kd.KdManageActivity;
import org.linphone.activity.kd.KdPointMapActivity;
import org.linphone.activity.live.LiveMainActivity;
import org.linphone.activity.oa.AllAppActivity;
import org.linphone.activity.oa.AttendanceActivity;
import org.linphone.activity.oa.ClientsManagementActivity;
import org.linphone.activity.oa.EmployeeLocationActivity;
import org.linphone.activity.oa.MessageActivity;
import org.linphone.activity.oa.VisitingClientsActivity;
import org.linphone.activity.park.ParkHomeActivity;
import org.linphone.activity.qr.QrMainActivity;
import org.linphone.activity.recharge.RechargeHomeActivity;
import org.linphone.activity.shop.ShopListActivity;
import org.linphone.activity.shop.ShopMainActivity;
import org.linphone.activity.sp.SpLoginActivity;
import org.linphone.activity.tc.TcMainActivity;
import org.linphone.activity.xx.XxHomeActivity;
import org.linphone.beans.HomeMenuBean2;
import org.linphone.beans.MenuBean;
import org.linphone.beans.MenuItem;
import org.linphone.beans.oa.AllAppBean;
import org.linphone.event.UpdateInitSDKEvent;
import org.linphone.event.UpdateTabEvent;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.LocationUtils;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 首页列表
 */
public class HomeAdapter extends BaseQuickAdapter<HomeMenuBean2.MBean, BaseViewHolder> {
    /**
     * Activity used to start every screen, build most dialogs and read SharedPreferences;
     * toNextByText does nothing while it is null, but login and login2023 use it without that
     * check.
     */
    private Activity mActivity;

    /**
     * Each section row is inflated from fragment_home_item_layout; the activity is kept separately
     * from the inherited mContext because starting activities and showing dialogs go through it.
     */
    public HomeAdapter(Activity activity, List<HomeMenuBean2.MBean> data) {
        super(R.layout.fragment_home_item_layout, data);
        this.mActivity = activity;
    }

    /**
     * Called for each section row, including recycled rows, so the grid's layout manager and
     * adapter are rebuilt on every bind rather than reused.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeMenuBean2.MBean item) {
        helper.setText(R.id.fragment_home_item_text_title, item.getText());
        RecyclerView tempRecyclerView = helper.getView(R.id.fragment_home_item_layout_recycler);
        // Four columns with vertical scrolling turned off, so the inner grid does not scroll
        // inside the outer list and shows all its entries at once; six entries, for example, fill
        // one row of four and a second row of two.
        tempRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<MenuBean> menuBeanList = item.getData();
        List<MenuItem> menuItemList = new ArrayList<>();
        // A null or empty section list leaves menuItemList empty, so the section still shows its
        // title with an empty grid.
        if (menuBeanList != null && menuBeanList.size() > 0) {
            for (MenuBean menuBean : menuBeanList) {
                // Copies icon, title, text, URL and sub-list from each MenuBean into a MenuItem,
                // always passing true for the fifth argument.
                menuItemList.add(new MenuItem(menuBean.getIco(), menuBean.getTitle(),
                        menuBean.getText(), menuBean.getUrl(),
                        true, menuBean.getSub()));
            }
        }
        AppListAdapter appListAdapter = new AppListAdapter(mContext, menuItemList);
        // The listener reads from the same menuItemList given to the adapter, so position indexes
        // the tapped entry directly.
        appListAdapter.setOnItemClickListener((adapter, view1, position) -> toNextByText(menuItemList.get(position)));
        tempRecyclerView.setAdapter(appListAdapter);
    }

    private void toNextByText(MenuItem menuItem) {
        // Without an activity there is nothing to start screens or dialogs from, so the tap is
        // ignored.
        if (mActivity == null) return;
        // Runs only when READ_PHONE_STATE is missing and the user counts as logged in; isLogin
        // gets false here, unlike the true passed in every menu case below. The tap ends at the
        // return after this dialog, so the chosen entry is not opened and the user must tap again
        // once permission is settled.
        if (!XXPermissions.hasPermission(Utils.getApp(), "android.permission.READ_PHONE_STATE") && Globle_Mode.isLogin(mActivity, false)) {
            // The dialogs in this branch are built on LinphoneActivity.instance() rather than
            // mActivity.
            new MaterialDialog.Builder(LinphoneActivity.instance())
                    .canceledOnTouchOutside(false)
                    .title("设备信息读取权限")
                    .content("点击同意后，将授权我们获取设备信息，用于账号的安全验证。")
                    .positiveText("同意")
                    .positiveColorRes(R.color.colorA)
                    .negativeText("取消")
                    .negativeColorRes(R.color.text_color_hint)
                    .onPositive((dialog, which) -> XXPermissions.with(LinphoneActivity.instance()).permission("android.permission.READ_PHONE_STATE")
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    // UpdateInitSDKEvent is posted only when every requested
                                    // permission was granted; a partial grant posts nothing.
                                    if (isAll) {
                                        EventBus.getDefault().post(new UpdateInitSDKEvent());
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // Only when the denial callback reports quick is the user
                                    // offered a shortcut to this app's system settings page; any
                                    // other denial closes silently.
                                    if (quick) {
                                        new MaterialDialog.Builder(LinphoneActivity.instance())
                                                .canceledOnTouchOutside(false)
                                                .title("设备信息读取权限")
                                                .content("权限已被禁止，请打开设置权限，授权我们获取设备信息，用于账号的安全验证。")
                                                .positiveText("前往设置")
                                                .positiveColorRes(R.color.colorA)
                                                .negativeText("取消")
                                                .negativeColorRes(R.color.text_color_hint)
                                                .onPositive((dialog, which) -> AppUtils.launchAppDetailsSettings())
                                                .show();
                                    }
                                }
                            })).build()
                    .show();
            return;
        }

        // Java switches on the string's equals, so routing depends on the exact display text from
        // the menu data; any text not listed falls to default, and a null text would throw
        // NullPointerException.
        switch (menuItem.getText()) {
            case "挪车二维码":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, QrMainActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "来访验证":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, QRScanActivity.class);
                    intent.putExtra("flag", 2);
                    mActivity.startActivity(intent);
                }
                break;
            case "直播":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, LiveMainActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "社区门禁":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    // Posts UpdateTabEvent with index 3 instead of starting an activity; whatever
                    // subscribes to that event decides what happens.
                    EventBus.getDefault().post(new UpdateTabEvent(3));
                }
                break;
            case "智能设备":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, IotMainActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "人脸识别":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, FaceHomeActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "商城":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, ShopMainActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "停车":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, ParkHomeActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "宽带工单":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    // Same destination as the 工单管理 case below; both texts open KdManageActivity.
                    Intent intent = new Intent(mActivity, KdManageActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "停车场":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, TcMainActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "宽带管理":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, BroadbandMainActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "审批系统":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, SpLoginActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "仓管系统":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    // Opens the entry's URL in WebActivity like the default case, but also sets
                    // isCangguan to true; the extras travel inside a Bundle under url_data, not as
                    // top-level extras.
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", menuItem.getUrl());
                    bundle.putBoolean("isCangguan", true);
                    intent.putExtra("url_data", bundle);
                    mActivity.startActivity(intent);
                }
                break;
            case "通知":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    // The OA entries in this and the following cases go through skipActivity so
                    // their sub-menu list reaches the target screen.
                    skipActivity(MessageActivity.class, menuItem.getSub());
                }
                break;
            case "员工位置":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    // Employee location and attendance both need GPS; when it is off the user is
                    // only prompted and no screen opens.
                    if (LocationUtils.isGpsEnabled(mActivity.getApplicationContext())) {
                        skipActivity(EmployeeLocationActivity.class, menuItem.getSub());
                    } else {
                        promptLocationNotOpenDialog();
                    }
                }
                break;
            case "拜访客户":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    skipActivity(VisitingClientsActivity.class, menuItem.getSub());
                }
                break;
            case "客户管理":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    skipActivity(ClientsManagementActivity.class, menuItem.getSub());
                }
                break;
            case "商城管理":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    skipActivity(ShopListActivity.class, menuItem.getSub());
                }
                break;
            case "考勤":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    if (LocationUtils.isGpsEnabled(mActivity.getApplicationContext())) {
                        skipActivity(AttendanceActivity.class, menuItem.getSub());
                    } else {
                        promptLocationNotOpenDialog();
                    }
                }
                break;
            case "移动办公":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, AllAppActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "工单管理":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, KdManageActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "视频监控":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, Jk2DeviceActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "卫星定位":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    // Reads saved login data from the MyUserInfo preferences file, the same file
                    // login2023 writes to.
                    SharedPreferences sharedPreferences = mActivity.getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE);
                    // isSave defaults to true when never stored, so a fresh install still checks
                    // for saved credentials; with nothing saved both strings come back empty and
                    // login2023 is used.
                    if (sharedPreferences.getBoolean("isSave", true)) {
                        //一键登录操作
                        String userName = sharedPreferences.getString("name", "");
                        String psw = sharedPreferences.getString("password", "");
                        // Example: name and password both non-empty means login with them; if
                        // either is empty, login2023 runs with the local user's name, and on
                        // success saves name and password so the next tap takes the login path.
                        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psw)) {
                            login(mActivity, userName, psw);
                        } else {
                            login2023(Globle_Mode.getLocalUser(mActivity).getUsername());
                        }
                    } else {
                        login2023(Globle_Mode.getLocalUser(mActivity).getUsername());
                    }
                }
                break;
            case "香薰":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, XxHomeActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "房产":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, FcwV2HomeActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "宽带覆盖":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, KdPointMapActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case "扫码充电":
                if (Globle_Mode.isLogin(mActivity, true)) {
                    Intent intent = new Intent(mActivity, RechargeHomeActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            default:
                // Unlisted entries open their URL in WebActivity, or show a status popup when the
                // URL is null or empty.
                if (Globle_Mode.isLogin(mActivity, true)) {
                    if (!TextUtils.isEmpty(menuItem.getUrl())) {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", menuItem.getUrl());
                        intent.putExtra("url_data", bundle);
                        mActivity.startActivity(intent);
                    } else {
                        new StatusPopupWindow(mActivity)
                                .setContentText("暂未开放")
                                .setBgColor(Color.TRANSPARENT)
                                .setType(StatusPopupWindow.Type.POP_TYPE_DEFAULT)
                                .showPopupWindow();
                    }
                }
                break;
        }
    }

    /**
     * @param cls 跳转activity.class
     */
    private void skipActivity(Class<?> cls, ArrayList<AllAppBean.MenuBean.ItemBean.SubBean> sub) {
        // sub must not be null, since copying a null list into a new ArrayList throws
        // NullPointerException.
        Intent intent = new Intent(mActivity, cls);
        // The list is copied into a new ArrayList because putParcelableArrayListExtra needs an
        // ArrayList of Parcelables.
        ArrayList<AllAppBean.MenuBean.ItemBean.SubBean> subBeans = new ArrayList<>(sub);
        intent.putParcelableArrayListExtra("sub", subBeans);
        mActivity.startActivity(intent);
    }

    /**
     * Shown instead of opening a location-dependent screen; its positive button opens the device's
     * GPS settings so the user can retry afterwards.
     */
    private void promptLocationNotOpenDialog() {
        new MaterialDialog.Builder(mActivity)
                .title("提示")
                .content("定位未开启，请开启后重试")
                .positiveText("开启")
                .negativeText("取消")
                .onPositive((dialog, which) ->
                        LocationUtils.openGpsSettings(mActivity.getApplicationContext()))
                .show();
    }

    /**
     * Logs in with a user name and password, then opens GpswHomeActivity on success or the Login
     * screen on any failure. Network state and the progress dialog use the activity argument,
     * while the callbacks use mActivity.
     */
    public void login(Activity activity, String userName, String psw) {
        // With no connection no request is made; only the network-break prompt is shown.
        if (NetUtils.isConnected(activity)) {
            // The progress dialog stays open until one of the three callbacks dismisses it, and
            // each of them does so before navigating.
            ProbarDialog probarDialog = new ProbarDialog(activity);
            probarDialog.setText("数据接入中，请稍候");
            probarDialog.show();
            User_mode.login(mActivity, userName, psw, new User_mode.LoginListener() {
                @Override
                public void onLogin(boolean result, UserBean user, String reason) {
                    // Callbacks may arrive off the main thread, so dialog and activity work are
                    // moved onto the UI thread.
                    mActivity.runOnUiThread(() -> {
                        probarDialog.dismiss();
                        if (result) {
                            // The returned user is stored through Globle before GpswHomeActivity
                            // opens, so that screen can read it.
                            Globle.setUserInfo(mActivity, user);
                            Intent intent = new Intent(mActivity, GpswHomeActivity.class);
                            mActivity.startActivity(intent);
                        } else {
                            // Only a rejected login shows this toast; the network-error and
                            // timeout paths go to the Login screen without one.
                            ToastUtils.showToast(mActivity, "登录失败,请重试");
                            Intent intent = new Intent(mActivity, Login.class);
                            mActivity.startActivity(intent);
                        }
                    });
                }

                @Override
                public void netWorkErr() {
                    mActivity.runOnUiThread(() -> {
                        probarDialog.dismiss();
                        Intent intent = new Intent(mActivity, Login.class);
                        mActivity.startActivity(intent);
                    });
                }

                @Override
                public void netConnectTimeOut() {
                    mActivity.runOnUiThread(() -> {
                        probarDialog.dismiss();
                        Intent intent = new Intent(mActivity, Login.class);
                        mActivity.startActivity(intent);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Logs in with only a user name, with no network check or progress dialog, and on success
     * saves the returned name and password so later taps of the satellite-positioning entry use
     * login instead.
     */
    public void login2023(String userName) {
        User_mode.login2023(mActivity, userName, new User_mode.LoginListener() {
            @Override
            public void onLogin(boolean result, UserBean mUserBean, String reason) {
                // As in login, results are handled on the UI thread because the callback thread is
                // not guaranteed.
                mActivity.runOnUiThread(() -> {
                    if (result) {
                        Globle.setUserInfo(mActivity, mUserBean);
                        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("isSave", true);
                        editor.putString("name", mUserBean.getUserName());
                        editor.putString("password", mUserBean.getPassword());
                        // commit writes synchronously, so the saved credentials are on disk before
                        // GpswHomeActivity starts.
                        editor.commit();
                        Intent intent = new Intent(mActivity, GpswHomeActivity.class);
                        mActivity.startActivity(intent);
                    } else {
                        // A rejected login here opens the Login screen without a toast, whereas
                        // network errors and timeouts show one.
                        Intent intent = new Intent(mActivity, Login.class);
                        mActivity.startActivity(intent);
                    }
                });
            }

            @Override
            public void netWorkErr() {
                mActivity.runOnUiThread(() -> {
                    ToastUtils.showToast(mActivity, "登录失败,请重试");
                    Intent intent = new Intent(mActivity, Login.class);
                    mActivity.startActivity(intent);
                });
            }

            @Override
            public void netConnectTimeOut() {
                // A timeout is treated exactly like a network error: same toast, then the Login
                // screen.
                netWorkErr();
            }
        });
    }
}
