/*
 * Shows download QR codes for the app and lets the user share the Android download link as text.
 * initEvent puts the installed version name on screen and asks Globle_Mode.appconfig for the
 * configuration that matches the app's name. On success the returned AppConfigBean is kept in
 * mBean, and its Android and iOS URLs are drawn as QR codes on the UI thread. The share button
 * depends on mBean, so a tap before the reply arrives, or after a failure, does nothing.
 */
package org.linphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.AppConfigBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.AppUtils;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.QRCodeUtil;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgAndroid;
    private ImageView mImgIos;
    private TextView mTextVersion;
    private ImageView mBtnAndroidShare;

    /**
     * Null until appconfig succeeds. Both the QR images and the share text take their URLs from
     * it.
     */
    private AppConfigBean mBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("分享");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initView() {
        mImgAndroid = findViewById(R.id.activity_share_img_android);
        mImgIos = findViewById(R.id.activity_share_img_ios);
        mTextVersion = findViewById(R.id.activity_share_text_latest_version);
        mBtnAndroidShare = findViewById(R.id.activity_share_btn_android_share);
        mBtnAndroidShare.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        mTextVersion.setText(AppUtils.getVersionName(Utils.getApp()));
        appconfig(AppUtils.getAppName(Utils.getApp()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_share_btn_android_share:
                // Skips sharing when no configuration has arrived yet, since there would be no URL
                // to put in the text.
                if (mBean != null) {
                    String url = mBean.getAndroid_url();
                    String content = "欢迎使用" + AppUtils.getAppName(Utils.getApp()) + "App,官网下载地址 " + url + " 使用过程中有任何疑问，请致电555010";
                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    textIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                    textIntent.putExtra(Intent.EXTRA_TEXT, content);
                    textIntent.putExtra(Intent.EXTRA_TITLE, "标题");
                    textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // createChooser makes the system show an app picker even if a default handler
                    // for plain text is set.
                    startActivity(Intent.createChooser(textIntent, "请选择"));
                }
                break;
            default:
                break;
        }
    }

    private void appconfig(String appname) {
        // Offline, no request is sent and only a prompt is shown. Nothing retries later, so the QR
        // images stay empty and sharing stays disabled while this screen is open.
        if (NetworkUtils.isConnected()) {
            Globle_Mode.appconfig(getApplicationContext(), appname, new NormalDataCallbackListener<AppConfigBean>() {
                @Override
                public void onSuccess(String resultCode, AppConfigBean appConfigBean) {
                    // Assigned before posting to the UI thread, so onClick sees it as soon as the
                    // reply arrives. The null check inside the runnable covers a success reply
                    // that carries no bean.
                    mBean = appConfigBean;
                    runOnUiThread(() -> {
                        if (mBean != null) {
                            mImgAndroid.setImageBitmap(QRCodeUtil.generateQRCode(mBean.getAndroid_url(), 500, 500));
                            mImgIos.setImageBitmap(QRCodeUtil.generateQRCode(mBean.getIos_url(), 500, 500));
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    // The error prompt is posted to the UI thread because the callback may arrive
                    // on another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(errorMsg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }
}
