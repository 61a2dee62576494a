/*
 * Hosts a WebView that opens the URL passed under OPENURLKEY and bridges page scripts to native
 * order and toast actions. onCreate builds the view, shows a progress dialog that closes when a
 * page finishes or after six seconds, and routes downloads to a browser or, if none handles them,
 * a download service. The Contact object is exposed to page scripts as "contact"; its payment
 * method opens the order screen with request code 1 and stores a runnable in paySuccees.
 * onActivityResult runs that runnable when the order screen returns result code 1, logging in
 * again with the same credentials to refresh the stored user. Back key and back button step
 * through web history before closing.
 */
package com.example.litiangpsw_android.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litianlibray.LiTianUtil;
import com.example.litianlibray.service.UpdateService;
import com.example.ltlinphone.R;

public class Activity_WebView extends BaseActivity {
    /**
     * Intent extra key built from this class name, so callers must put the URL under exactly this
     * string.
     */
    public static String OPENURLKEY = Activity_WebView.class.getName()+"url";
    private WebView webView;
    private String url;

    private TextView txt_Title;
    private SweetAlertDialog dialog;


    private Handler handler;
    /**
     * Latches after the first non-empty page title, so later pages in the same WebView leave the
     * header unchanged.
     */
    public boolean isSetTitle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // initView must run first: it looks up the WebView that initWebView configures.
        initView();
        initWebView();
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(LiTianUtil.getContentColor(this, R.color.zhu));
        dialog.setTitleText(getString(R.string.jiazaizhongqingshaohou));
        dialog.setCancelable(true);
        dialog.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog != null) {
                    dialog.dismiss();
                }
                String title = webView.getTitle();
                if (title != null && !title.equals("") && !isSetTitle) {
                    txt_Title.setText(title);
                    isSetTitle = true;
                }
            }
        });

        webView.getTitle();

        // The URL is first offered to any app that can view it; only when none exists is it handed
        // to UpdateService under the "appDownUrlKey" extra.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                // 启动网络浏览器下载
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    Intent intent = new Intent(getApplicationContext(), UpdateService.class);
                    intent.putExtra("appDownUrlKey", url);
                    startService(intent);
                    LiTianUtil.showToast(getApplication(), getString(R.string.houtaixiazaizhong), 1);
                } catch (Exception e1) {
                    LiTianUtil.showToast(getApplication(), getString(R.string.xiazaishibai), 1);
                }
            }
        });
        handler = new Handler(this.getMainLooper());
        // Closes the progress dialog after 6000 ms even if no page has finished, so a stalled load
        // does not leave it showing.
        handler.postDelayed(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        }, 1000 * 6);
        initData();

        //网页下单支付接口
        webView.addJavascriptInterface(new Contact(), "contact");
    }
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Offline, LOAD_CACHE_ELSE_NETWORK lets cached copies be used even when expired; online,
        // normal cache rules apply.
        if(LiTianUtil.isNetworkAvailable(this.getApplicationContext())){
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }


    private void initData(){
        // A missing or empty extra shows a toast and finishes the activity.
        url = getIntent().getStringExtra(OPENURLKEY);
        if(url==null||url.equals("")){
            LiTianUtil.showToast(getApplication(),getString(R.string.dizhishixiao), 0);
            finish();
        }
        //加载网址
        webView.loadUrl(url);
    }

    private void initView(){

        webView = findViewById(R.id.activity_web_view_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        txt_Title = findViewById(R.id.activity_web_view_title);
    }

    public void finshActivity(View view){
        // The on-screen back button follows the same rule as the back key: go back in page history
        // while possible, otherwise close.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
        // Returning true marks the back key as handled, so the base class never sees it.
        return true;
    }

    /**
     * Set by Contact when valid credentials are supplied; runs only after the order screen returns
     * success.
     */
    Runnable paySuccees = null;

    /**
     * 页面回调数据拦截
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one Contact uses to open the order screen; result code 1 is
        // the only value that triggers the refresh.
        if (requestCode==1 && resultCode==1) {
            if (paySuccees != null) {
                paySuccees.run();
            }
        }
    }

    /**
     * 用于网页下单支付对接的操作函数
     */
    public final class Contact {
        /**
         *
         * @param avate 用户账号
         * @param pwd 用户密码
         * @param amt 金额
         * @param orderNo 订单编号
         * @param typeKey 商品类型
         */
        @JavascriptInterface
        public void payNamePswMoneyStyStyle(String avate, final String pwd, final double amt, String orderNo, String typeKey){
            //第一步跳转到下单页面
            final Intent intent = new Intent(Activity_WebView.this, Activity_Dingdan.class);
            // The amount, account, type key, order number and a fixed activity body are handed to
            // the order screen along with the activity order type.
            intent.putExtra(Activity_Dingdan.DD_TYPE_JINE, amt);
            intent.putExtra(Activity_Dingdan.DD_TYPE_USER, avate);
            intent.putExtra(Activity_Dingdan.DD_TYPE_KEY,typeKey);
            intent.putExtra(Activity_Dingdan.DD_BODY, getString(R.string.huodong));
            intent.putExtra(Activity_Dingdan.DDDH_KEY, orderNo);
            intent.putExtra(Activity_Dingdan.DINGDAN_TYPE_KEY, Activity_Dingdan.DINGDANTYPE_HD);
            // The order screen is opened before the credential check, so it appears even when no
            // refresh login will follow.
            startActivityForResult(intent, 1);
            //检查当前用户的登录情况
            UserBean userBean = Globle.getUser(getApplicationContext());
            // An empty account or password, no stored user, or a stored user whose trimmed name is
            // "userid" skips the refresh; paySuccees then keeps any runnable from an earlier call.
            if(avate==null || pwd==null || avate.equals("") ||
                    pwd.equals("") ||
                    userBean==null || userBean.getUserName().trim().equals("userid")){
                return;
            }
            //下单页面返回成功后执行，重新登录以刷新用户信息
            paySuccees = new Runnable() {
                @Override
                public void run() {
                    // Replaces the shared dialog field, so the delayed dismiss and page-finished
                    // callback act on this dialog from now on.
                    dialog = new SweetAlertDialog(Activity_WebView.this, SweetAlertDialog.PROGRESS_TYPE);
                    dialog.getProgressHelper().setBarColor(LiTianUtil.getContentColor(Activity_WebView.this, R.color.zhu));
                    dialog.setTitleText(getString(R.string.jiazaizhongqingshaohou));
                    dialog.setCancelable(true);
                    dialog.show();
                    User_mode.login(Activity_WebView.this.getApplication(),
                            avate, pwd, new User_mode.LoginListener() {

                                @Override
                                public void onLogin(boolean arg0,
                                                    final UserBean bean, String msg) {
                                    // Login results are posted to the main-thread handler before
                                    // touching dialogs or stored user data.
                                    handler.post(new Runnable() {
                                        public void run() {
                                            // Only a successful login replaces the stored user;
                                            // both outcomes close the dialog.
                                            if(arg0){
                                                Globle.setUserInfo(getApplicationContext(), bean);
                                                if(dialog!=null){
                                                    dialog.dismiss();
                                                }
                                            }else{
                                                if(dialog!=null){
                                                    dialog.dismiss();
                                                }
                                            }
                                        }
                                    });
                                }
                                @Override
                                public void netWorkErr() {
                                    handler.post(new Runnable() {
                                        public void run() {
                                            LiTianUtil.showToast(getApplication(),
                                                    getString(R.string.networderror), 0);
                                            if(dialog!=null){
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                }
                                @Override
                                public void netConnectTimeOut() {
                                    handler.post(new Runnable() {
                                        public void run() {
                                            LiTianUtil.showToast(getApplication(),
                                                    getString(R.string.conntionout), 0);
                                            if(dialog!=null){
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            });
                }
            };
        }

        @JavascriptInterface
        public void showText(String text){
            // Lets page scripts show a short native toast with any text.
            LiTianUtil.showToast(getApplication(),text, 0);
        }
    }
}
