/*
 * Runs once per process at startup: it sets up logging, Realm and multidex, then initialises
 * third-party SDKs. These are Umeng analytics and sharing, the Baidu map SDK with a key fetched
 * over the network, a StrictMode VM policy and the Tencent X5 web core. They start only when the
 * stored "policy" preference is true and READ_PHONE_STATE is already granted. In that case
 * "sdkinit_done" is written to blankj SPUtils; otherwise none of these SDKs is set up during this
 * launch.
 */
package org.linphone.base;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import io.realm.Realm;

import java.util.List;

import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.utils.SPUtils;

public class BaseApplication extends Application {

    /**
     * Created at most once, inside the map-key callback; it stays null until a key has arrived.
     */
    public BMapManager mBMapManager = null;

    @Override
    public void onCreate() {

        super.onCreate();
        Logger.init("way").hideThreadInfo();
        Realm.init(this);

        // On API 26 and above, writes a max aspect of "2.4" into the metadata bundle returned for
        // this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName() , PackageManager.GET_META_DATA);//获取应用信息
                if (info != null) {
                    info.metaData.putString("android.max_aspect" , "2.4");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }


        // Two different SPUtils classes are used: the project's one reads the policy flag here,
        // and blankj's one writes sdkinit_done below. The false default means a missing preference
        // counts as not accepted.
        if ((Boolean) SPUtils.get(BaseApplication.this , "policy" , false) && XXPermissions.hasPermission(this , Manifest.permission.READ_PHONE_STATE)) {
            //友盟
            UMConfigure.preInit(this , MetaDataUtils.getMetaDataInApp("UMENG_APPKEY") , MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"));
            UMConfigure.init(this , UMConfigure.DEVICE_TYPE_PHONE , null);

            UMShareAPI.get(this);
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID" , "YOUR_WECHAT_APP_SECRET");
            //初始化地图SDK
            if (NetworkUtils.isConnected()) {
                // 调用接口获取baiduKey
                Globle_Mode.baiduAK_v2("Android" , new NormalDataCallbackListener<String>() {

                    @Override
                    public void onSuccess(String msg , String baiduAk) {
                        // Looper.prepare gives the thread running this callback a message loop;
                        // the Looper.loop call at the end then blocks that thread, processing
                        // messages.
                        Looper.prepare();
                        // The fetched key is stored globally and passed to SDKInitializer before
                        // initialize, so initialisation uses this key.
                        Globle.BAIDU_MAP_AK = baiduAk;
                        // 配置请求Key
                        SDKInitializer.setApiKey(Globle.BAIDU_MAP_AK);
                        // 初始化 SDKInitializer
                        SDKInitializer.initialize(getApplicationContext());
                        if (mBMapManager == null) {
                            mBMapManager = new BMapManager(getApplicationContext());
                            mBMapManager.init(new MyGeneralListener());
                        }
                        Looper.loop();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }
            //放宽 StrictMode 的 VM 策略
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();

            }


            //腾讯X5 浏览器核心
            QbSdk.initX5Environment(this , new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean arg0) {
                }
            });
            // Written last, after every gated SDK setup step above has been started.
            com.blankj.utilcode.util.SPUtils.getInstance().put("sdkinit_done" , true);
        }

    }

    /**
     * Returns true only when a running process matches both this pid and the package name, meaning
     * this is the main process; returns false when no match is found or ActivityManager is
     * unavailable.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installed in attachBaseContext so secondary dex files are loaded before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Receives Baidu map permission-state callbacks; the error code is ignored.
     */
    public static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetPermissionState(int iError) {

        }
    }
}
