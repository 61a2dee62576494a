/*
 * Lets the user start and stop a live broadcast while the camera preview runs. onCreate opens the
 * default camera into the preview and asks Globle_Live for the account's push address. The
 * start/stop button stays disabled until that answer arrives. Each press sends video_add or
 * video_end depending on isLive, and isLive flips only after the server confirms, so a failed
 * request leaves the screen as it was. onDestroy releases the camera held in mCamera.
 */
package org.linphone.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ltlinphone.R;

import org.linphone.beans.live.LiveYhxxBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Live;
import org.linphone.ui.CameraPreview;
import org.linphone.utils.ToastUtils;

/**
 * 直播 from the app grid: the camera's picture and the account's push address (yhxx). 开始直播
 * registers the broadcast with the server (video_add), 结束直播 ends it (video_end).
 */
public class NodePublisherActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and null when Camera.open failed; toggle then sends "0" for both width
     * and height.
     */
    private Camera mCamera;
    private TextView mTextState;
    private Button mBtn;
    /**
     * True between a confirmed video_add and a confirmed video_end; it decides which request the
     * button sends and what the label reads.
     */
    private boolean isLive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_publisher);
        CameraPreview preview = findViewById(R.id.activity_node_publisher_preview);
        mTextState = findViewById(R.id.activity_node_publisher_text_state);
        mBtn = findViewById(R.id.activity_node_publisher_btn);
        // Camera.open throws a RuntimeException when the camera is busy or unavailable; the screen
        // stays open with mCamera null.
        try {
            mCamera = Camera.open();
            preview.setCamera(mCamera);
        } catch (RuntimeException e) {
            ToastUtils.showToast(getApplicationContext(), "摄像头无法使用");
        }
        // Disabled so that no broadcast can be registered before yhxx answers; after an error it
        // stays disabled.
        mBtn.setEnabled(false);
        mBtn.setOnClickListener(v -> toggle());
        Globle_Live.yhxx(getApplicationContext(), new NormalDataCallbackListener<LiveYhxxBean>() {
            @Override
            public void onSuccess(String msg, LiveYhxxBean data) {
                // The callback moves onto the UI thread before it touches any views.
                runOnUiThread(() -> {
                    mTextState.setText("推流地址：" + data.getRtmp_url());
                    mBtn.setEnabled(true);
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> mTextState.setText(msg));
            }
        });
    }

    private void toggle() {
        // One listener serves both requests. On success it flips isLive, so the label and the
        // toast describe the new state: false becomes true, and the button then reads 结束直播.
        NormalDataCallbackListener<Object> done = new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    isLive = !isLive;
                    mBtn.setText(isLive ? "结束直播" : "开始直播");
                    ToastUtils.showToast(getApplicationContext(), isLive ? "直播已开始" : "直播已结束");
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        };
        if (isLive) {
            Globle_Live.video_end(getApplicationContext(), "", done);
        } else {
            // The preview size goes to video_add as width and height strings, with both "0" when
            // there is no camera; the first argument "1" is passed as is.
            Camera.Size size = mCamera == null ? null : mCamera.getParameters().getPreviewSize();
            Globle_Live.video_add(getApplicationContext(), "1", size == null ? "0" : String.valueOf(size.width),
                    size == null ? "0" : String.valueOf(size.height), done);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when open failed; otherwise the camera is released so other apps can open it.
        if (mCamera != null) mCamera.release();
    }
}
