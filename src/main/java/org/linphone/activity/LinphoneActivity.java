/*
 * Hosts the app's main screen: a bottom navigation bar switching among tab fragments that share
 * one container, where each tab fragment is created once and afterwards only hidden or shown.
 * onCreate picks the start tab or re-binds fragments restored after recreation. It then checks for
 * an app update, opens the login screen when no local user is stored, and starts LinphoneService
 * if it is not ready. EventBus events posted elsewhere drive tab switches, logout and one-time SDK
 * setup, so the activity stays registered from onCreate to onDestroy. A static reference lets
 * other code reach the live instance.
 */
package org.linphone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.litiangpsw_android.GpswHomeActivity;
import com.example.litiangpsw_android.Login;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.ltlinphone.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.beans.FragmentsAvailable;
import org.linphone.beans.UpdateBean;
import org.linphone.event.UpdateInitSDKEvent;
import org.linphone.event.UpdateLoginEvent;
import org.linphone.event.UpdateTabEvent;
import org.linphone.fragment.tab.HomeFragment;
import org.linphone.fragment.tab.JkFragment;
import org.linphone.fragment.tab.MineFragment;
import org.linphone.fragment.tab.RcwHomeFragment;
import org.linphone.fragment.tab.UnlockingFragment;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.AppUtils;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.PhoneUtils;

public class LinphoneActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
    /**
     * Static handle to the running activity, assigned in onCreate; instance() returns null until
     * then.
     */
    private static LinphoneActivity mInstance;
    private BottomNavigationView mBottomNavigationView;

    /**
     * One field per tab fragment; each stays null until its tab is first shown or a restored
     * fragment of that exact class is found in onCreate. changeCurrentFragment relies on these to
     * decide between adding and showing.
     */
    private Fragment mHomeFragment;
    private Fragment mJkFragment;//监控
    private Fragment mMineFragment;
    private Fragment mUnlockingFragment;
    private Fragment mRcwHomeFragment;

    private OrientationEventListener mOrientationHelper;

    public static boolean isInstanciated() {
        return mInstance != null;
    }

    public static LinphoneActivity instance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The translucent flag is cleared and system-bar backgrounds are enabled, because
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // translucency off.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorA));

        // Published before the layout and event registration so instance() is non-null for code
        // reached during the rest of creation.
        mInstance = this;
        setContentView(R.layout.main);
        // Registration must happen before any UpdateTabEvent, UpdateLoginEvent or
        // UpdateInitSDKEvent can be delivered here; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Manual page mode: Umeng analytics records page views only where pages are reported
        // explicitly.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        initView();
        initEvent();

        // On a fresh start the home tab is added with the launching intent's extras. After
        // recreation the FragmentManager has already restored the fragments, so adding new ones
        // would stack duplicates in the container. Instead the fields are re-bound by exact class,
        // and subclasses do not match.
        if (savedInstanceState == null) {
            changeCurrentFragment(FragmentsAvailable.HOME, getIntent().getExtras());
        } else {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f.getClass() == HomeFragment.class) {
                    mHomeFragment = f;
                } else if (f.getClass() == JkFragment.class) {
                    mJkFragment = f;
                } else if (f.getClass() == UnlockingFragment.class) {
                    mUnlockingFragment = f;
                } else if (f.getClass() == MineFragment.class) {
                    mMineFragment = f;
                } else if (f.getClass() == RcwHomeFragment.class) {
                    mRcwHomeFragment = f;
                }
            }
        }
        // The update check runs whether or not a user exists; update() itself does nothing without
        // a stored user or a network connection.
        update();
        org.linphone.beans.UserBean mUserBean = Globle_Mode.getLocalUser(this);
        // With no stored user, the LOGIN case of changeCurrentFragment starts LoginActivity on top
        // of the home screen.
        if (mUserBean == null) {
            displayLogin();
        }
        // Starts the background LinphoneService only when its isReady() reports false.
        if (!LinphoneService.isReady()) {
            startService(new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class));
        }
    }

    private void initView() {
        mBottomNavigationView = findViewById(R.id.main_navigation);
        mBottomNavigationView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        // Returning true marks the tapped item as selected; returning false leaves the previous
        // item highlighted.
        mBottomNavigationView.setOnItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    this.changeCurrentFragment(FragmentsAvailable.HOME, null);
                    return true;

                // The RCW item never becomes selected. When the login check passes it opens the
                // GPS flow in another activity via toGps, and it returns false in every case.
                case R.id.navigation_rcw:

                    if (Globle_Mode.isLogin(this, true)) {
                        this.toGps();
                    }
                    return false;

                // The key tab is shown only after a successful login check; otherwise the
                // selection stays where it was.
                case R.id.navigation_key:
                    if (Globle_Mode.isLogin(this, true)) {
                        this.changeCurrentFragment(FragmentsAvailable.KEY, null);
                        return true;
                    } else {
                        return false;
                    }

                case R.id.navigation_mine:
                    this.changeCurrentFragment(FragmentsAvailable.MINE, null);
                    return true;
                default:
                    return false;
            }
        });
    }
    /**
     * Chooses between auto-login and the login screen using the MyUserInfo preferences. isSave
     * defaults to true when absent; if it is false, nothing happens. With both name and password
     * non-empty it calls login, otherwise it opens Login. Example: a stored name with an empty
     * password leads to Login.
     */
    private void toGps(){
        SharedPreferences sharedPreferences = getSharedPreferences("MyUserInfo", MODE_PRIVATE);
        boolean mIsSave = sharedPreferences.getBoolean("isSave", true);

        if (mIsSave){
            String mName = sharedPreferences.getString("name","");
            String mPassword = sharedPreferences.getString("password","");
            if (!TextUtils.isEmpty(mName)&&!TextUtils.isEmpty(mPassword)){
                this.login(mName,mPassword);
            }else {
                Intent intent = new Intent(this, Login.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Signs in through User_mode when the device reports a connection; otherwise it shows the
     * network-lost prompt and returns. Each callback result is handled through runOnUiThread,
     * because prompts and startActivity need the main thread and the callback thread is not fixed
     * here. Success stores the user via Globle and opens GpswHomeActivity. A refused login shows a
     * prompt and opens Login. A network error or timeout opens Login without a prompt.
     */
    public void login(String mPhoneNumber, String mPassword) {
        if(NetworkUtils.isConnected()){
            User_mode.login(this.getApplicationContext(), mPhoneNumber, mPassword, new User_mode.LoginListener() {
                @Override
                public void onLogin(boolean isSign, UserBean mUserBean, String msg) {
                    LinphoneActivity.this.runOnUiThread(() -> {
                        if (isSign) {
                            Globle.setUserInfo(LinphoneActivity.this.getApplicationContext(), mUserBean);
                            Intent intent = new Intent(LinphoneActivity.this, GpswHomeActivity.class);
                            startActivity(intent);
                        } else {
                            LtBaseUtils.showErrorPrompt("登录失败,请重试");
                            Intent intent = new Intent(LinphoneActivity.this, Login.class);
                            startActivity(intent);
                        }
                    });
                }
                @Override
                public void netWorkErr() {
                    LinphoneActivity.this.runOnUiThread(() -> {
                        Intent intent = new Intent(LinphoneActivity.this, Login.class);
                        startActivity(intent);
                    });
                }

                @Override
                public void netConnectTimeOut() {
                    LinphoneActivity.this.runOnUiThread(() -> {
                        Intent intent = new Intent(LinphoneActivity.this, Login.class);
                        startActivity(intent);
                    });
                }
            });
        }else{
            LtBaseUtils.showNetBreakPrompt();
        }
    }


    /**
     * Asks the server whether a newer build exists. It sends the stored credentials, the platform
     * "Android", the device id, the target SDK and the version code. It is skipped when there is
     * no stored user or no connection. An isUpdate of "1" leads to an optional update, "2" to a
     * forced one, and any other value to nothing.
     */
    private void update() {
        org.linphone.beans.UserBean userBean = Globle_Mode.getLocalUser(getApplicationContext());
        if (userBean != null && NetUtils.isConnected(getApplicationContext())) {
            String userName = userBean.getUsername();
            String password = userBean.getPassword();
            Globle_Mode.update(userName, password, "Android", "", PhoneUtils.getDeviceId(getApplicationContext()), "", AppUtils.getTargetSdkVersion(getApplicationContext()), AppUtils.getVersionCode(getApplicationContext()), new NormalDataCallbackListener<UpdateBean>() {
                @Override
                public void onSuccess(String msg, UpdateBean updateBean) {
                    if (updateBean != null) {
                        String isUpdate = updateBean.getIsUpdate();
                        switch (isUpdate) {
                            case "1":
                                //普通更新
                                doUpdate(updateBean.getAndroidApk(), false);
                                break;
                            case "2":
                                //强制更新
                                doUpdate(updateBean.getAndroidApk(), true);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onError(String msg) {

                }
            });
        }
    }

    /**
     * Downloads the APK straight from the given URL with a fixed title and message, without a
     * separate version query. setForceRedownload(true) fetches the file again even if an earlier
     * download exists. A forced update shows the progress and failure dialogs so the user sees the
     * outcome; an optional one hides both. The task is tied to this activity and cancelled in
     * onDestroy.
     */
    private void doUpdate(String androidApk, boolean isForceUpdate) {
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(UIData.create().setDownloadUrl(androidApk).setTitle("版本更新").setContent("发现新版本，请及时更新"))
                .setForceRedownload(true)
                .setShowNotification(false);
        if (isForceUpdate) {
            builder.setShowDownloadingDialog(true)
                    .setShowDownloadFailDialog(true)
                    .setForceUpdateListener(new ForceUpdateListener() {
                        @Override
                        public void onShouldForceUpdate() {

                        }
                    });
        } else {
            builder.setShowDownloadingDialog(false)
                    .setShowDownloadFailDialog(false);
        }
        builder.executeMission(this);
    }

    /**
     * Shows exactly one tab. Every existing tab fragment is hidden in the same transaction, then
     * the requested one is added on first use or shown otherwise, and the transaction is
     * committed. Hidden fragments stay attached, so a tab keeps its state between switches.
     */
    public void changeCurrentFragment(FragmentsAvailable newFragmentType, Bundle extras) {

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();

        if (mHomeFragment != null) {
            mTransaction.hide(mHomeFragment);
        }
        if (mJkFragment != null) {
            mTransaction.hide(mJkFragment);
        }
        if (mUnlockingFragment != null) {
            mTransaction.hide(mUnlockingFragment);
        }
        if (mMineFragment != null) {
            mTransaction.hide(mMineFragment);
        }
        if (mRcwHomeFragment != null) {
            mTransaction.hide(mRcwHomeFragment);
        }

        // For LOGIN the pending hides are never committed, so the visible tab stays as it is while
        // LoginActivity opens on top.
        switch (newFragmentType) {
            case HOME:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    mTransaction.add(R.id.fragmentContainer, mHomeFragment);
                } else {
                    mTransaction.show(mHomeFragment);
                }
                mTransaction.commit();
                break;

            // FCW maps to the monitoring fragment JkFragment; neither the navigation listener nor
            // the tab event in this class selects it.
            case FCW://监控

                if (mJkFragment == null) {
                    mJkFragment = new JkFragment();
                    mTransaction.add(R.id.fragmentContainer, mJkFragment);
                } else {
                    mTransaction.show(mJkFragment);
                }
                mTransaction.commit();
                break;
            case KEY:
                if (mUnlockingFragment == null) {
                    mUnlockingFragment = new UnlockingFragment();
                    mTransaction.add(R.id.fragmentContainer, mUnlockingFragment);
                } else {
                    mTransaction.show(mUnlockingFragment);
                }
                mTransaction.commit();
                break;

            case MINE:
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    mTransaction.add(R.id.fragmentContainer, mMineFragment);
                } else {
                    mTransaction.show(mMineFragment);
                }
                mTransaction.commit();
                break;

            // Within this class, RCW is reached only through UpdateTabEvent position 1; the
            // navigation item of the same name opens an activity instead.
            case RCW:
                if (mRcwHomeFragment == null) {
                    mRcwHomeFragment = new RcwHomeFragment();
                    mTransaction.add(R.id.fragmentContainer, mRcwHomeFragment);
                } else {
                    mTransaction.show(mRcwHomeFragment);
                }
                mTransaction.commit();
                break;
            case LOGIN:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Called from onCreate when no local user exists; it routes through the LOGIN case of
     * changeCurrentFragment.
     */
    public void displayLogin() {
        this.changeCurrentFragment(FragmentsAvailable.LOGIN, null);
    }

    /**
     * SDK初始化
     */
    private void initSDK() {
        // The whole setup runs only while the stored sdkinit_done flag is false, which is the
        // default when the flag was never written.
        boolean isInit = SPUtils.getInstance().getBoolean("sdkinit_done", false);
        if (!isInit) {
            // The Umeng key and channel come from the app manifest metadata; preInit is called
            // before init.
            String appkey = MetaDataUtils.getMetaDataInApp("UMENG_APPKEY");
            String channel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL");
            UMConfigure.preInit(getApplicationContext(), appkey, channel);
            UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
            UMShareAPI.get(this);
            PlatformConfig.setWeixin("WEIXIN_APP_ID", "WEIXIN_APP_SECRET");

            //初始化地图
            if(NetworkUtils.isConnected()){
                // The Baidu map key is fetched from the server. On success the key is stored, set
                // and the SDK initialised on the main thread, key first, so initialisation sees
                // it. Without a connection, the map SDK is not initialised by this call.
                com.example.litiangpsw_android.mode.Globle_Mode.baiduAK_v2("Android", new NormalDataCallbackListener<String>() {
                    @Override
                    public void onSuccess(String msg, String data) {
                        LinphoneActivity.this.runOnUiThread(() -> {
                            org.linphone.mode.Globle.BAIDU_MAP_AK = data;
                            SDKInitializer.setApiKey(org.linphone.mode.Globle.BAIDU_MAP_AK);
                            SDKInitializer.initialize(getApplicationContext());
                        });
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }

            //初始化腾讯X5内核
            QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    //  x5內核初始化完成的回调
                }

                @Override
                public void onViewInitFinished(boolean arg0) {
                    //  x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Disables the orientation listener, if one exists, so it stops receiving sensor events
        // once the activity is gone.
        if (mOrientationHelper != null) {
            mOrientationHelper.disable();
            mOrientationHelper = null;
        }
        // Unregisters to match onCreate's registration so events stop reaching a destroyed
        // activity. Pending update downloads are cancelled for the same reason.
        EventBus.getDefault().unregister(this);
        AllenVersionChecker.getInstance().cancelAllMission();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so Umeng share and social callbacks started from this activity
        // receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /******************EventBus******************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateLoginEvent event) {
        // Both the login-page and logout states replace this screen with VisitorActivity and
        // finish it, so back navigation cannot return here.
        switch (event.getState()) {
            case LOGIN_PAGE:
                Intent intent = new Intent(this, VisitorActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case LOGOUT:
                intent = new Intent(this, VisitorActivity.class);
                startActivity(intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTabEvent event) {
        // Delivered on the main thread. Positions map to tabs as 0 home, 1 RCW, 3 key and 4 mine;
        // 2 and any other value are ignored. The fragment is switched first and the matching bar
        // item selected afterwards.
        int position = event.getPosition();
        switch (position) {
            case 0:
                changeCurrentFragment(FragmentsAvailable.HOME, null);
                mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
                break;
            case 1:
                changeCurrentFragment(FragmentsAvailable.RCW, null);
                mBottomNavigationView.setSelectedItemId(R.id.navigation_rcw);
                break;
            case 3:
                changeCurrentFragment(FragmentsAvailable.KEY, null);
                mBottomNavigationView.setSelectedItemId(R.id.navigation_key);
                break;
            case 4:
                changeCurrentFragment(FragmentsAvailable.MINE, null);
                mBottomNavigationView.setSelectedItemId(R.id.navigation_mine);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateInitSDKEvent event) {
        // Delivered on the main thread; initSDK's own stored flag decides whether anything runs.
        initSDK();
    }

    private void initEvent() {
    }

}
