/*
 * Opens the default camera into the preview, then asks the server to register the stream, and sets
 * isLive only when that call succeeds. isLive decides what the end button and the back key do:
 * while live they call video_end(), otherwise the button just closes the screen. If the camera
 * could not be opened, registration still goes ahead with a size of 0 by 0. The camera is released
 * in onDestroy().
 */
package org.linphone.activity.live;

import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Live;
import org.linphone.ui.CameraPreview;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * 直播: the camera's picture streamed to the "url" extra: video_add registers it (who pays, "jflx"
 * 1 self / 0 the viewer, and the picture's size) and video_end ends it (with the stream's name, the
 * last part of the url).
 */
public class LivePublishActivity extends BaseActivity {
    private TextView mTextStatus, mBtnEnd;
    private Camera mCamera;
    private String mUrl;
    private int mJflx;
    /**
     * Set true by a successful video_add and false by a successful video_end; a failed end leaves
     * it true, so the button can be pressed again.
     */
    private boolean isLive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("直播");
        mUrl = getIntent().getStringExtra("url");
        // Defaults to 1, the self-paying case, when the caller gives no jflx.
        mJflx = getIntent().getIntExtra("jflx", 1);
        if (TextUtils.isEmpty(mUrl)) {
            LtBaseUtils.showErrorPrompt("推流地址异常");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_publish;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.activity_live_publish_text_url)).setText(mUrl);
        try {
            // Camera.open() throws RuntimeException when no camera can be opened; mCamera then
            // stays null and the preview gets no camera.
            mCamera = Camera.open();
            ((CameraPreview) findViewById(R.id.activity_live_publish_preview)).setCamera(mCamera);
        } catch (RuntimeException e) {
            LtBaseUtils.showErrorPrompt("摄像头无法使用");
        }
        mTextStatus = findViewById(R.id.activity_live_publish_text_status);
        mBtnEnd = findViewById(R.id.activity_live_publish_btn_end);
        mBtnEnd.setOnClickListener(v -> {
            if (isLive) {
                video_end();
            } else {
                finish();
            }
        });
    }

    @Override
    public void initEvent() {
        // With no network nothing is registered and isLive stays false, so the end button only
        // closes the screen.
        if (!NetUtils.isConnected(getApplicationContext())) {
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        // The size comes from the camera's current preview parameters; without a camera both
        // dimensions go out as "0".
        Camera.Size size = mCamera == null ? null : mCamera.getParameters().getPreviewSize();
        mTextStatus.setText("正在连接…");
        Globle_Live.video_add(getApplicationContext(), String.valueOf(mJflx), size == null ? "0" : String.valueOf(size.width),
                size == null ? "0" : String.valueOf(size.height), new NormalDataCallbackListener<Object>() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        runOnUiThread(() -> {
                            isLive = true;
                            mTextStatus.setText("直播中");
                            mBtnEnd.setText("结束直播");
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        runOnUiThread(() -> {
                            mTextStatus.setText("未开始");
                            mBtnEnd.setText("返回");
                            LtBaseUtils.showErrorPrompt(msg);
                        });
                    }
                });
    }

    private void video_end() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        // The stream name is everything after the last '/', so "a/live/s42" gives "s42"; with no
        // '/', lastIndexOf gives -1, the substring starts at 0 and the whole url is sent.
        Globle_Live.video_end(getApplicationContext(), mUrl.substring(mUrl.lastIndexOf('/') + 1), new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    isLive = false;
                    mTextStatus.setText("已结束");
                    mBtnEnd.setText("返回");
                    LtBaseUtils.showPrompt(msg);
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The end request is sent but not awaited; super.onBackPressed() closes the screen right
        // after.
        if (isLive) {
            video_end();
        }
        super.onBackPressed();
    }
}
