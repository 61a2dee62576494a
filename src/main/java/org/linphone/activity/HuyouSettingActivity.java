/*
 * Drives the user-settings screen: each row or button is bound to this activity as click listener,
 * and onClick dispatches by view id to account pages, cache cleanup, shortcut creation, the policy
 * page or the update flow. The update flow compares the installed version name with the one stored
 * in the locally saved user, then offers a dialog that starts a background APK download. Logout
 * goes through EventBus: the exit button posts a LOGOUT event that this same activity receives,
 * and that handler clears the saved credentials and closes the screen.
 */
package org.linphone.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.unlocking.UnlockingActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.LoginState;
import org.linphone.beans.UserBean;
import org.linphone.event.UpdateLoginEvent;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.AppUtils;
import org.linphone.utils.DataCleanUtils;
import org.linphone.utils.ToastUtils;

public class HuyouSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row containers and text buttons taken from the layout in initView; all except the two text
     * views below get this activity as click listener.
     */
    private RelativeLayout mBtnAccountSetting, mLayoutCleanCache, mLayoutAbout, mLayoutUpdate;
    private TextView mBtnSwitch, mBtnExit, mTextCacheSeze, mTextUpdate, mBtnShortcut, mBtnPolicy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("用户设置");
        // Registration must come before any click can post UpdateLoginEvent, since the logout
        // cleanup runs in onEvent; onDestroy unregisters to keep the bus from holding this
        // activity.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_huyou_setting;
    }

    @Override
    public void initView() {
        mTextCacheSeze = findViewById(R.id.activity_huyou_setting_text_cache_size);
        mTextUpdate = findViewById(R.id.activity_huyou_setting_text_update);
        mBtnAccountSetting = findViewById(R.id.activity_huyou_setting_layout_clean_acount_settings);
        mBtnAccountSetting.setOnClickListener(this);

        mLayoutCleanCache = findViewById(R.id.activity_huyou_setting_layout_clean_cache);
        mLayoutCleanCache.setOnClickListener(this);

        mLayoutAbout = findViewById(R.id.activity_huyou_setting_layout_about);
        mLayoutAbout.setOnClickListener(this);

        mLayoutUpdate = findViewById(R.id.activity_huyou_setting_layout_update);
        mLayoutUpdate.setOnClickListener(this);

        mBtnSwitch = findViewById(R.id.activity_huyou_setting_btn_switch_account);
        mBtnSwitch.setOnClickListener(this);

        mBtnExit = findViewById(R.id.activity_huyou_setting_btn_exit_account);
        mBtnExit.setOnClickListener(this);

        mBtnShortcut = findViewById(R.id.activity_huyou_setting_btn_shortcut);
        mBtnShortcut.setOnClickListener(this);

        mBtnPolicy = findViewById(R.id.activity_huyou_setting_btn_policy);
        mBtnPolicy.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // A failure while measuring cache size only leaves the size label with its layout text;
        // the update badge below is still set.
        try {
            String cacheSize = DataCleanUtils.getTotalCacheSize(getApplicationContext());
            mTextCacheSeze.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The badge needs both a version mismatch and a stored server version other than "3.0.1".
        // For example, installed "2.9.0" with stored "3.0.0" shows it, while stored "3.0.1" hides
        // it. The update row itself checks only isNeedUpdate, so it can still offer the dialog
        // when the badge is hidden.
        if (isNeedUpdate() && !getUser_2().getAndroidVer().equals("3.0.1")) {
            mTextUpdate.setVisibility(View.VISIBLE);
        } else {
            mTextUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_huyou_setting_btn_exit_account: { // 退出登录
                // Local login state is cleared first; the saved name and password are wiped later,
                // when onEvent receives the posted LOGOUT event on the main thread.
                Globle_Mode.clearLogin(this);
                EventBus.getDefault().post(new UpdateLoginEvent(LoginState.LOGOUT));
                break;
            }
            // Unlike logout, switching accounts leaves the "MyUserInfo" preferences untouched and
            // relies on the LinphoneActivity singleton to show the login screen before this one
            // finishes.
            case R.id.activity_huyou_setting_btn_switch_account: { // 切换账号

                //清除文件
                deleteFile("wy_sq_lst.txt");

                LinphoneActivity.instance().displayLogin();
                finish();
                break;
            }
            case R.id.activity_huyou_setting_layout_clean_acount_settings: { // 账户设置

                startActivity(new Intent(this, AccountSettingActivity.class));
                break;
            }
            case R.id.activity_huyou_setting_layout_clean_cache: { // 清理缓存
                DataCleanUtils.cleanInternalCache(getApplicationContext());
                DataCleanUtils.cleanExternalCache(getApplicationContext());
                //清除文件
                deleteFile("wy_sq_lst.txt");
                try {
                    // The size is measured again after cleaning so the label shows what is left.
                    String cacheSize = DataCleanUtils.getTotalCacheSize(getApplicationContext());
                    mTextCacheSeze.setText(cacheSize);

                    // Glide's memory cache is cleared on the calling main thread, while the disk
                    // cache is cleared on a new thread because it does file I/O; the thread
                    // captures the application context rather than this activity.
                    Glide.get(this).clearMemory();
                    Context appContext = getApplicationContext();
                    new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.activity_huyou_setting_layout_about: { // 关于
                startActivity(new Intent(this, AboutActivity.class));
                break;
            }
            case R.id.activity_huyou_setting_btn_shortcut: { // 创建快捷方式
                // The broadcast is sent only when the launcher lookup finds no shortcut with this
                // title; the success toast is shown right after sending, without any confirmation
                // from the launcher.
                if (!hasInstallShortcut("开锁")) {
                    Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    //是否运行重复创建
                    shortcut.putExtra("duplicate", false);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "开锁");
                    Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_key_white);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                    Intent it = new Intent(Intent.ACTION_MAIN);
                    it.setClass(this, UnlockingActivity.class);
                    // CLEAR_TOP makes a launch from the shortcut drop any activities above an
                    // existing UnlockingActivity instead of stacking a new one on them.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
                    sendBroadcast(shortcut);
                    ToastUtils.showToast(getApplicationContext(), "创建成功");
                }
                break;
            }
            case R.id.activity_huyou_setting_layout_update: { // 版本更新
                if (isNeedUpdate()) {
                    showUpdateDialog();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "已是最新版本");
                }
                break;
            }
            case R.id.activity_huyou_setting_btn_policy: { // 用户协议

                Intent intentPolicy = new Intent(this, WebActivity.class);
                Bundle bundle = new Bundle();
                // The target address travels inside a nested Bundle stored under "url_data", not
                // as a direct extra.
                bundle.putString("url", "http://www.vendor.example/policy/policy.html");
                intentPolicy.putExtra("url_data", bundle);
                startActivity(intentPolicy);

                break;
            }
            default:
                break;
        }
    }

    /**
     * Queries the favorites table of the launcher2 settings provider by exact title. A null
     * cursor, for example when that provider is absent, counts as not installed, so the shortcut
     * is requested again.
     */
    private boolean hasInstallShortcut(String name) {
        boolean hasInstall = false;
        Uri CONTENT_URL = Uri.parse("content://" + "com.android.launcher2.settings" + "/favorites?notify=true");
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(CONTENT_URL, new String[]{"title", "iconResource"}, "title=?", new String[]{name}, null);
        if (cursor != null && cursor.getCount() > 0) {
            hasInstall = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return hasInstall;
    }

    private void showUpdateDialog() {
        new MaterialDialog.Builder(this)
                .title("有新版本")
                .content("是否下载并更新")
                .positiveText("是")
                .negativeText("否")
                .negativeColorRes(R.color.text_color_hint)
                .onPositive((dialog, which) -> {
                            // The download URL is read from the locally saved user at click time.
                            // A null user or an empty URL makes "yes" do nothing.
                            UserBean user_2 = Globle_Mode.getLocalUser(getApplicationContext());
                            if (user_2 != null) {
                                String androidURL = user_2.getAndroidApk();
                                if (!TextUtils.isEmpty(androidURL)) {
                                    ToastUtils.showToast(getApplicationContext(), "开始下载...");
                                    // Disabling the update row prevents a second download from
                                    // starting; nothing here enables it again, so each screen
                                    // instance starts at most one download.
                                    mLayoutUpdate.setEnabled(false);
                                    doUpdate(androidURL);
                                }
                            }
                        }
                )
                .build()
                .show();
    }

    /**
     * Downloads the APK straight away with no progress dialog and ignores any file already
     * downloaded, because forced redownload is set.
     */
    private void doUpdate(String url) {
        AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create().setDownloadUrl(url)
                )
                .setForceRedownload(true)
                .setDirectDownload(true)
                .setShowDownloadingDialog(false)
                .executeMission(this);
    }

    /**
     * Any difference between the installed version name and the stored one counts as an update,
     * with no ordering. For example, installed "3.1" and stored "3.0" still returns true. A
     * missing user or an empty installed name returns false.
     */
    private boolean isNeedUpdate() {
        UserBean user_2 = Globle_Mode.getLocalUser(getApplicationContext());
        if (user_2 != null) {
            String currentVersion = AppUtils.getVersionName(getApplicationContext());
            if (!TextUtils.isEmpty(currentVersion) && !currentVersion.equals(user_2.getAndroidVer())) {
                return true;
            }
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish and the preference write run where UI calls are
     * allowed. This activity also receives its own LOGOUT posts from the exit button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateLoginEvent event) {
        switch (event.getState()) {
            case LOGOUT: {

                SharedPreferences.Editor editor = getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isSave", false);
                editor.putString("name", "");
                editor.putString("password", "");
                // commit writes synchronously, so the cleared credentials are stored before the
                // screen finishes.
                editor.commit();

                finish();
                break;
            }
            default:
                break;
        }
    }
}
