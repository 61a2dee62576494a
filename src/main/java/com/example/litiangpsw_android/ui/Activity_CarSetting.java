/*
 * Opens a vehicle's settings web page in a WebView. The URL is built from the configured carset
 * base, plus the logged-in user's name, password and phone (URI-encoded), the car ID and machine
 * number (unencoded), and a fixed hylx value. A progress dialog stays up until a page finishes
 * loading. When the configuration is absent, no page loads and Globle_Mode is asked to report and
 * refresh it. Both the back key and the on-screen back button step through web history before they
 * close the activity.
 */
package com.example.litiangpsw_android.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.BaseCarBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

/**
 * 网络修改设置
 **/

public class Activity_CarSetting extends BaseActivity {
    /**
     * Intent extra key under which the caller must pass the BaseCarBean.
     */
    public static final String CARBEANKET = Activity_CarSetting.class.getName()
            + "carBean";
    private WebView webView;
    private BaseCarBean carBean;
    private UserBean userBean;
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_car_setting);
        // Has to run before the URL is built, because the URL reads carBean and userBean.
        initData();
        this.webView = findViewById(R.id.activity_car_setting_webview);
        this.webView.getSettings().setJavaScriptEnabled(true);
        if (Globle_Mode.configBean != null) {
            String url = Globle_Mode.configBean.getCarset() + "?teamID="
                    + Uri.encode(userBean.getUserName()) + "&password="
                    + Uri.encode(userBean.getPassword()) + "&carID=" + carBean.getCarID()
                    + "&machineNO=" + carBean.getMachineNO() + "&hylx=gpsw"
                    + "&tel=" + Uri.encode(userBean.getTel());
            dialog = new SweetAlertDialog(this,
                    SweetAlertDialog.PROGRESS_TYPE);
            dialog.getProgressHelper().setBarColor(
                    LiTianUtil.getContentColor(this, R.color.zhu));
            dialog.setTitleText(getString(R.string.jiazaizhongqingshaohou));
            dialog.setCancelable(true);
            dialog.show();
            // Set before loadUrl so the first onPageFinished dismisses the progress dialog; later
            // page loads call dismiss again.
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    dialog.dismiss();
                }
            });
            this.webView.loadUrl(url);
        } else {
            // In this branch the WebView stays blank and dialog stays null.
            Globle_Mode.onConfiNull(this.getApplicationContext());
            Globle_Mode.upConfig();
        }

    }

    private void initData() {
        this.carBean = this.getIntent().getParcelableExtra(CARBEANKET);
        userBean = Globle.getUser(this);
    }

    /**
     * Does nothing if the WebView was never bound.
     */
    public void finshActivity(View view) {
        if (this.webView != null) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
