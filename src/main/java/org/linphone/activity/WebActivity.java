/*
 * Shows a web page in the com.tencent.smtt WebView and gives it a JavaScript bridge named
 * "ltlinphone". Through the bridge the page can open native screens, scan a barcode, get a
 * location, save a QR image, copy text, share a link or start a WeChat payment. onCreate checks
 * connectivity and registers with EventBus, then initView sets up the WebView and initEvent loads
 * the start URL, built from the intent's "url_data" bundle and the locally stored user. Results go
 * back to the page as loaded javascript: URLs: the barcode from onActivityResult and the
 * coordinates from the location listener. A payment stores the page's callback URL, which is
 * loaded when an UpdateWxpayCallbackEvent arrives.
 */
package org.linphone.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.iot.esp.EsptouchDemoActivity;
import org.linphone.activity.oa.EmployeeLocationActivity;
import org.linphone.activity.oa.MyTeamActivity;
import org.linphone.activity.oa.ReimbursementActivity;
import org.linphone.activity.shop.AddGoodsActivity;
import org.linphone.activity.shop.EditGoodsActivity;
import org.linphone.beans.IotEspBean;
import org.linphone.beans.UserBean;
import org.linphone.beans.WpBean;
import org.linphone.beans.WxDataBean;
import org.linphone.event.UpdateAppRecyclerEvent;
import org.linphone.event.UpdateWebViewEvent;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.FileUtils;
import org.linphone.utils.HttpUtils;
import org.linphone.utils.LocationUtils;
import org.linphone.utils.MD5Utils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class WebActivity extends AppCompatActivity {
    /**
     * Number of one-second timer ticks get_pos waits for a GPS fix; after that, the next fix of
     * any type is sent to the page.
     */
    private static final int LOCATION_OVER_TIME = 30;//定位超时时间(秒)

    /**
     * Flag values are matched by exact string comparison in the bridge switches, and a flag with
     * no matching case does nothing.
     */
    public static final String FLAG_CALL = "call";
    public static final String FLAG_CHAT = "chat";
    public static final String FLAG_WEI_PAY = "weipay";

    public static final String FLAG_JTB = "clipboard";
    public static final String FLAG_TJSP = "tjsp";  //添加商品
    public static final String FLAG_SHARE = "share";
    public static final String FLAG_GET_POS = "get_pos";
    public static final String FLAG_REFRESH = "refresh";
    public static final String FLAG_SP_EDIT = "spxxedit";
    public static final String FLAG_IOT = "iot_add";
    public static final String FLAG_IOT_EDIT = "iot_edit"; //修改智能设备
    public static final String FLAG_IOT_PWD = "iot_pwd"; //修改智能设备密码
    public static final String FLAG_YGBX = "ygbx";
    public static final String FLAG_YGDW = "ygdw";
    public static final String FLAG_WDTD = "wdtd";
    /**
     * Request code that tells the scanner's result apart in onActivityResult.
     */
    private static final int REQUEST_BARCODE = 1101;
    public static final String FLAG_QRCODE = "qrcode";
    public static final String FLAG_FINISH = "finish";
    public static final String FLAG_BARCODE = "barcode"; //条形码扫描

    /**
     * Extra key that carries the goods id to EditGoodsActivity.
     */
    public static final String INTENT_SP_ID = "spid";
    private WebView mWebView;
    private ProgressBar mProbar;
    private ProbarDialog mProbarDialog;
    private String url, phone;
    private UserBean ub;
    private LocationClient mLocationClient;
    private BDLocationListener mBdListener;

    /**
     * Written by the timer thread and read by the location callback; volatile so each thread sees
     * the latest value without locking.
     */
    private volatile boolean isLocationOverTime = false; //定位是否超时
    /**
     * Seconds counted since the current get_pos attempt, reset to 0 for each attempt.
     */
    private volatile int delayTime = 0;
    /**
     * Time of the last "press again to exit" toast, used by the two-press back check.
     */
    private long exitTime;

    /**
     * Created in doPay; it must exist before the order callback calls sendReq.
     */
    private IWXAPI api;//微信支付 API
    private Bitmap qrcodeBitmap;
    /**
     * Callback URL from the latest payment request, loaded once the payment result event arrives.
     */
    private String wxPayCallbackUrl;
    /**
     * The current location timer, kept so a new get_pos or onDestroy can cancel it.
     */
    private Timer mTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar colour can only be set on API 21 and later, so older devices keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
        }
        setContentView(R.layout.activity_web);

        boolean isNetConnected = NetUtils.isConnected(getApplicationContext());
        // With no network the activity toasts and closes before registering with EventBus or
        // loading anything.
        if (!isNetConnected) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            finish();
            return;
        }
        // Registration is what lets the @Subscribe handlers below receive events.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    public void initView() {
        // The intent must carry a "url_data" bundle; without it url_data is null and the getString
        // call throws.
        Bundle url_data = getIntent().getBundleExtra("url_data");
        url = url_data.getString("url");
        phone = url_data.getString("phone");

        Logger.v("url:" + url + "   phone:" + phone);

        // ub is null when no user is stored locally, and initEvent picks the URL form from that.
        ub = Globle_Mode.getLocalUser(getApplicationContext());
        mWebView = findViewById(R.id.activity_web_webview);
        mProbar = findViewById(R.id.activity_web_probar);
        mProbar = findViewById(R.id.activity_web_probar);

        if (mWebView == null) return;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes JavascriptInterfaceImpl to page script as window.ltlinphone, so a call such as
        // ltlinphone.startFunction("finish") reaches the @JavascriptInterface methods below.
        mWebView.addJavascriptInterface(new JavascriptInterfaceImpl(), "ltlinphone");
        mWebView.getSettings().setAppCacheEnabled(true); //设置允许使用缓存
        mWebView.getSettings().setLoadsImagesAutomatically(true); //支持图片自动加载
        mWebView.getSettings().setUseWideViewPort(true); //调整图片至适合webview的大小
        mWebView.getSettings().setDisplayZoomControls(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // tel: and mailto: links go to the system through ACTION_VIEW, and returning true
                // stops the WebView loading them; any other URL returns false and loads in place.
                if (s.startsWith("tel:") || s.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Nothing in this class shows the bar again, so it is hidden once the first page
                // finishes.
                mProbar.setVisibility(View.GONE);
            }
        });
    }

    public void initEvent() {
        // Picks one of three start URLs. With no user it loads url as given. With a user but no
        // phone it adds the username, password and Globle.la/lo. With both it adds myid and sjid:
        // url "P", username "u" and phone "9" give "P?myid=u&sjid=9".
        if (ub == null) {
            mWebView.loadUrl(url);
        } else if (phone == null) {
            mWebView.loadUrl(url + "?username=" + ub.getUsername() + "&password=" + ub.getPassword() + "&lat=" + Globle.la + "&lon=" + Globle.lo);
        } else {
            mWebView.loadUrl(url + "?myid=" + ub.getUsername() + "&sjid=" + phone);
        }

    }

    private void doPay(String totalFee, String body, String attack) {
        // Without a stored user the payment request is dropped silently.
        if (ub == null) return;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        WxOrder(totalFee, body, attack);
    }

    private void WxOrder(String totalFee, String body, String attack) {

        boolean isOnline = NetUtils.isConnected(getApplicationContext());
        if (!isOnline) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        if (ub == null) return;

        // On success msg is JSON that is parsed into WpBean, and its fields are copied one by one
        // into the PayReq that the WeChat API sends.
        Globle_Mode.WxOrder(getApplicationContext(), totalFee, body, attack, new BaseDataCallbackListener() {
            @Override
            public void callBack(boolean isSuccess, String msg) {
                if (isSuccess) {
                    Logger.v(msg);
                    Gson gson = new Gson();
                    WpBean wpBean = gson.fromJson(msg, WpBean.class);
                    final PayReq req = new PayReq();
                    req.appId = wpBean.getAppid();
                    req.partnerId = wpBean.getPartnerid();
                    req.prepayId = wpBean.getPrepayid();
                    req.packageValue = wpBean.getPackageX();
                    req.nonceStr = wpBean.getNoncestr();
                    req.timeStamp = wpBean.getTimestamp();
                    req.sign = wpBean.getSign();
                    // sendReq and the failure toast are posted with runOnUiThread, so they run on
                    // the main thread whichever thread the callback uses.
                    WebActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            api.sendReq(req);
                        }
                    });

                } else {
                    WebActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "支付失败");
                        }
                    });
                }
            }

            // Timeout and network errors are left empty, so the page gets no failure notice in
            // those cases.
            @Override
            public void networkConttionTimeOut() {

            }

            @Override
            public void networkError() {

            }
        });
    }

    private void get_pos() {

        // The location client and its listener are built once and reused by later calls; a 1000 ms
        // scan span makes the client report a fix every second until it is stopped.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            mBdListener = new BDLocationListenerImpl();

            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
            option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
            option.setOpenGps(true);//可选，默认false,设置是否使用gps
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(mBdListener);//注册监听函数
        }

        // With GPS off, only a dialog that offers the settings screen appears and no location is
        // started.
        if (!LocationUtils.isGpsEnabled(getApplicationContext())) {
            MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(this);
            materialDialog.title("提示").content("定位未开启，请开启后重试").positiveText("开启").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    LocationUtils.openGpsSettings(getApplicationContext());
                }
            }).show();
        } else {
            if (mProbarDialog == null) {
                mProbarDialog = new ProbarDialog(this);
            }

            // 每秒计时一次，超过 LOCATION_OVER_TIME 秒视为定位超时
            if (mTimer != null) mTimer.cancel();
            // Resets the counter and flag so a timeout from an earlier attempt cannot end this
            // one; the earlier timer was cancelled just above.
            delayTime = 0;
            isLocationOverTime = false;
            // The task captures this timer in a final local, so it cancels its own timer even
            // after mTimer points to a newer one.
            final Timer timer = new Timer();
            mTimer = timer;
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    delayTime++;//每隔1s加1
                    isLocationOverTime = delayTime >= LOCATION_OVER_TIME;
                    if (isLocationOverTime) timer.cancel();
                }
            };
            // The first tick comes after 1 s and then one every second; on the 30th tick, about 30
            // s in, isLocationOverTime becomes true and the timer cancels itself.
            timer.schedule(timerTask, 1000, 1000);

            mProbarDialog.show();
            mLocationClient.start();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called as a pair so each visit to this screen is
        // counted as a session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (mWebView != null) {
            // Clears the content and detaches the view from its parent before destroy, then nulls
            // the field.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        if (mLocationClient != null) {
            // Stops the once-per-second location scans that may still be running.
            mLocationClient.stop();
        }

        if (mBdListener != null) {
            mBdListener = null;
        }

        if (mTimer != null) {
            // Stops any pending timeout ticks.
            mTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back event of a press. WebView history is used first. With no
        // history and phone set, a second press is needed within 2000 ms: a press at 10000 shows
        // the toast, and a press at 11500 (1500 ms later) finishes. Without phone the activity
        // closes at once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else if (phone != null && (System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToast(getApplicationContext(), "再按一次退出商城");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, including a cancelled scan.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // Request 1024 comes back from the permission settings screen, and get_pos runs again
            // only if fine location is now granted.
            case 1024: //权限设置页返回
                if (XXPermissions.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
                    get_pos();
                break;
            case REQUEST_BARCODE:
                // String.valueOf turns a missing extra into the text "null".
                String barcode = data.getStringExtra(FLAG_BARCODE);
                // The code is passed as a string literal (a javascript: URL is percent-decoded, so
                // % is escaped too), so quotes or script in it stay text.
                String literal = new Gson().toJson(String.valueOf(barcode));
                mWebView.loadUrl("javascript:" + FLAG_BARCODE + "('" + literal.substring(1, literal.length() - 1).replace("%", "\\u0025") + "');");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWebViewEvent updateWebViewEvent) {
        // Reloads the current page whenever another component posts this event.
        mWebView.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent updateWxpayCallbackEvent) {
        // Loads the stored callback only if the last payment request gave a non-empty URL.
        if (wxPayCallbackUrl != null && !wxPayCallbackUrl.isEmpty()) mWebView.loadUrl(wxPayCallbackUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAppRecyclerEvent updateAppRecyclerEvent) {

    }

    /**
     * startFunction handles actions with no data, and startFunctionArg handles actions whose data
     * arrives as one dash-separated string.
     */
    public class JavascriptInterfaceImpl {

        @JavascriptInterface
        public void startFunction(String flag) {
            Logger.v("startFunction:" + flag);
            // A null flag makes the string switch throw NullPointerException.
            switch (flag) {
                // The scan result comes back in onActivityResult under REQUEST_BARCODE.
                case FLAG_BARCODE:
                    Intent it = new Intent(WebActivity.this, QRScanActivity.class);
                    startActivityForResult(it, REQUEST_BARCODE);
                    break;
                case FLAG_TJSP:
                    Intent tjspIntent = new Intent(WebActivity.this, AddGoodsActivity.class);
                    startActivity(tjspIntent);
                    break;
                case FLAG_WDTD:
                    Intent wdtdIntent = new Intent(WebActivity.this, MyTeamActivity.class);
                    startActivity(wdtdIntent);
                    break;
                case FLAG_YGDW:
                    Intent ygdwIntent = new Intent(WebActivity.this, EmployeeLocationActivity.class);
                    startActivity(ygdwIntent);
                    break;
                case FLAG_YGBX:
                    Intent ygbxIntent = new Intent(WebActivity.this, ReimbursementActivity.class);
                    startActivity(ygbxIntent);
                    break;
                case FLAG_GET_POS:

                    // If the check fails nothing happens here; a later return from the permission
                    // settings screen (request 1024) runs get_pos once permission is granted.
                    if (!Globle_Mode.hasPermissions(WebActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                        return;
                    }
                    get_pos();
                    break;
                case FLAG_REFRESH:
                    // Posts the refresh event for its subscribers, then closes this page.
                    EventBus.getDefault().post(new UpdateAppRecyclerEvent());
                    finish();
                    break;
                case FLAG_IOT: //发现新设备
                    Intent iot_add_intent = new Intent(WebActivity.this, EsptouchDemoActivity.class);
                    // The "flag" extra tells EsptouchDemoActivity which mode to open in; the IoT
                    // edit and password cases pass their own flags the same way.
                    iot_add_intent.putExtra("flag", FLAG_IOT);
                    startActivity(iot_add_intent);
                    break;
                case FLAG_FINISH:
                    finish();
                    break;
            }
        }

        @JavascriptInterface
        public void startFunctionArg(String flag, String arugs) {
            Logger.v("startFunctionArg:" + "flag=" + flag + "  args:" + arugs);
            // A null or empty argument string ends the call before any case runs.
            if (arugs == null || arugs.isEmpty()) return;

            // Each case reads positions from the split: for share, "u-T-D" gives link u, title T
            // and description D, so any dash inside a value cuts it into the next position.
            String[] values = arugs.split("-");
            switch (flag) {
                case FLAG_QRCODE:
                    // The bitmap is kept in a field so LoadImageAsync can recycle it once the save
                    // is done; the file name is the MD5 of the current milliseconds plus ".png".
                    qrcodeBitmap = HttpUtils.base64ToBitmap(values[0]);
                    String fileName = MD5Utils.encrypt(System.currentTimeMillis() + "") + ".png";
                    new LoadImageAsync(fileName).execute(qrcodeBitmap);
                    break;
                // Copies and toasts the whole unsplit argument, so text with dashes stays intact.
                case FLAG_JTB:
                    //创建剪贴板
                    ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    //将内容装入剪贴板
                    manager.setText(arugs);
                    ToastUtils.showLongToast(getApplicationContext(), "复制成功：" + arugs);
                    break;
                case FLAG_SHARE: //分享到微信
                    // Missing title or description parts fall back to fixed defaults, and the
                    // share panel offers only WeChat chat, Moments and favourites.
                    UMWeb web = new UMWeb(values[0]);
                    web.setTitle(values.length > 1 ? values[1] : "宽带推荐"); //标题
                    web.setThumb(new UMImage(WebActivity.this, R.mipmap.ic_launcher));  //缩略图
                    web.setDescription(values.length > 2 ? values[2] : "0元宽带免费送，办宽带送电脑"); //描述

                    new ShareAction(WebActivity.this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE).open();

                    break;
                case FLAG_YGDW:
                    // Single-employee location needs exactly two parts, a department id and an
                    // employee id; any other count does nothing.
                    if (values.length == 2) {
                        Intent _intent = new Intent(WebActivity.this, EmployeeLocationActivity.class);
                        _intent.putExtra("flag", 1); //单点定位 区别于上面的多点定位
                        _intent.putExtra("bmid", values[0]);
                        _intent.putExtra("ygid", values[1]);
                        startActivity(_intent);
                    }
                    break;
                case FLAG_SP_EDIT:
                    Intent editIntent = new Intent(WebActivity.this, EditGoodsActivity.class);
                    // Only the first dash-separated part is passed on as the goods id.
                    editIntent.putExtra(INTENT_SP_ID, values[0]);
                    startActivity(editIntent);
                    break;
                case FLAG_WEI_PAY: //微信支付

                    String json = null;
                    try {
                        // The whole argument is URL-decoded and parsed as JSON, and attach is
                        // re-serialized to a JSON string for the order. The callback URL is stored
                        // only if doPay returns normally, and any exception, such as a parse
                        // failure, shows the failure toast.
                        json = URLDecoder.decode(arugs, "utf-8");
                        Gson _gson = new Gson();
                        WxDataBean wxDataBean = _gson.fromJson(json, WxDataBean.class);
                        doPay(wxDataBean.getTotal_fee(), wxDataBean.getBody(), _gson.toJson(wxDataBean.getAttach()));
                        wxPayCallbackUrl = wxDataBean.getUrl();

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getApplicationContext(), "支付失败");
                            }
                        });
                    }
                    break;
                case FLAG_IOT_EDIT: //修改智能设备

                    Intent iotEditIntent = new Intent(WebActivity.this, EsptouchDemoActivity.class);
                    iotEditIntent.putExtra("flag", FLAG_IOT_EDIT);
                    // values[0] is parsed as JSON, so JSON that contains a dash was already cut at
                    // that dash by the split.
                    IotEspBean editIotBean = new Gson().fromJson(values[0], IotEspBean.class);
                    iotEditIntent.putExtra("bean", editIotBean);
                    startActivity(iotEditIntent);
                    break;
                case FLAG_IOT_PWD: //修改智能设备密码
                    Intent iotPwdIntent = new Intent(WebActivity.this, EsptouchDemoActivity.class);
                    iotPwdIntent.putExtra("flag", FLAG_IOT_PWD);
                    IotEspBean pwdIotBean = new Gson().fromJson(values[0], IotEspBean.class);
                    iotPwdIntent.putExtra("bean", pwdIotBean);
                    startActivity(iotPwdIntent);
                    break;


            }
        }
    }

    //定位监听
    private class BDLocationListenerImpl implements BDLocationListener {

        /**
         * Receives a fix every second while the client runs and sends at most one result to the
         * page, because each path that forwards a fix also stops the client.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            if (bdLocation == null) return;
            double la = bdLocation.getLatitude();
            double lo = bdLocation.getLongitude();
            // Before the timeout only GPS-type fixes are forwarded and other types are dropped
            // while scanning goes on. After the timeout the next fix of any type, such as a
            // network fix at second 31, is sent.
            if (!isLocationOverTime) {
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            mLocationClient.stop();//定位成功则立即停止定位
                            // Coordinates are joined as doubles, giving a call such as
                            // get_pos(30.5,114.3).
                            mWebView.loadUrl("javascript:get_pos(" + la + "," + lo + ");");//调用JS
                        }
                    });
                }
                return;
            }

            //定位超时
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProbarDialog.dismiss();
                    mLocationClient.stop();//超时则停止定位
                    mWebView.loadUrl("javascript:get_pos(" + la + "," + lo + ");");//调用JS
                }
            });
        }
    }

    /**
     * Saves the bitmap on a background thread and reports the result on the main thread.
     */
    private class LoadImageAsync extends AsyncTask<Bitmap, Integer, Boolean> {
        private String fileName;

        public LoadImageAsync(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            FileUtils fileUtils = new FileUtils();
            // The result is whatever FileUtils.saveBitmap returns for the directory
            // Globle.getFileSavePath gives.
            boolean isSuccess = fileUtils.saveBitmap(Globle.getFileSavePath(getApplicationContext(), 4081), fileName, bitmaps[0]);
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {//图片保存成功
                // The media scanner broadcast makes the saved image visible in the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(Globle.getFileSavePath(getApplicationContext(), 4081), fileName));
                intent.setData(uri);
                sendBroadcast(intent);// 通知图库更新
                ToastUtils.showToast(WebActivity.this, "保存成功");
            } else {
                ToastUtils.showToast(WebActivity.this, "保存失败");
            }

            // The shared bitmap is recycled whether the save worked or not.
            if (qrcodeBitmap != null) {
                qrcodeBitmap.recycle();
                qrcodeBitmap = null;
            }
        }
    }
}
