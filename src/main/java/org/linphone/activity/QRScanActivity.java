/*
 * Runs a camera QR scanner whose result is routed by the integer "flag" extra: 1 opens
 * RechargeActivity with the code, 2 opens QRResultActivity, 3 sends it to the server through
 * Globle_Mode.qrcode_yz, and any other value returns it to the caller as "barcode". Codes can also
 * come from a gallery picture, which AsyncTaskImpl decodes off the main thread and feeds into the
 * same handleSuccess path. The isLight field tracks the flashlight and drives a toggle prompt that
 * a weak-light callback may show or hide while the light is off. The camera lifecycle hooks skip
 * the scan view when setup never ran.
 */
package org.linphone.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.activity.recharge.QRResultActivity;
import org.linphone.activity.recharge.RechargeActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.MenuBottomDialog;
import org.linphone.ui.ZXingView2;
import org.linphone.utils.LtBaseUtils;

public class QRScanActivity extends AppCompatActivity implements View.OnClickListener, QRCodeView.Delegate, ZXingView2.OnWeakLightListener {

    /**
     * Request code for the single-image picker; onActivityResult matches it to start decoding the
     * chosen picture.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    /**
     * Set once from the "flag" extra; -1 when the extra is missing, which selects the plain "扫码"
     * title and the return-to-caller branch.
     */
    private int flag = -1;

    private TextView mTextTitle;

    private LinearLayout mLayoutLight;

    private ImageView mImgLight;
    private TextView mTextLight;

    /**
     * True while the flashlight is on; set by showOffLightView and cleared by showOpenLightView.
     */
    private boolean isLight = false;

    private ZXingView2 mQRCodeView;

    /**
     * Held so onDestroy can cancel a pending gallery decode; replaced on each new pick.
     */
    private AsyncTaskImpl asyncTaskImpl;

    private MenuBottomDialog menuBottomDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_qrscan);
        flag = getIntent().getIntExtra("flag", -1);
        // Without camera permission, setup stops here and mQRCodeView stays null; the lifecycle
        // hooks check for that, and a result for request code 1024 reruns the three setup steps
        // once the permission is held.
        if (!Globle_Mode.hasPermissions(this, new String[]{"android.permission.CAMERA"})) return;
        initView();
        initBar();
        initEvent();

    }

    private void initBar() {
        switch (flag) {
            case 1:
                mTextTitle.setText("扫码充电");
                break;
            case 2:
                mTextTitle.setText("来访验证");
                break;
            case 3:
                mTextTitle.setText("扫码登录");
                break;
            default:
                mTextTitle.setText("扫码");
                break;
        }
    }

    public void initView() {
        mQRCodeView = findViewById(R.id.activity_qrscan_zxingview);
        mQRCodeView.setDelegate(this);
        mQRCodeView.setOnWeakLightListener(this);

        mTextTitle = findViewById(R.id.choose_qrcde_text_title);

        mLayoutLight = findViewById(R.id.choose_qrcde_layout_light);
        mLayoutLight.setOnClickListener(this);

        mImgLight = findViewById(R.id.choose_qrcde_img_light);
        mTextLight = findViewById(R.id.choose_qrcde_text_light);
    }

    public void initEvent() {
        mQRCodeView.startSpot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_qrcde_btn_back:
                finish();
                break;

            case R.id.choose_qrcde_layout_light:
                // Toggles by the stored state: when on, the light is turned off and the
                // tap-to-light prompt shown; when off, it is turned on and the tap-to-close prompt
                // shown. The show methods update isLight to match.
                if (isLight) {
                    mQRCodeView.closeFlashlight();
                    showOpenLightView();
                } else {
                    mQRCodeView.openFlashlight();
                    showOffLightView();
                }
                break;

            case R.id.choose_qrcde_btn_more:
                showBottomDialog();
                break;
            default:
                break;


        }

    }

    @Override
    public void onCallBack(final boolean flashOn) {
        // Reacts only while the flashlight is off, so a light the user switched on is not hidden
        // by this callback; true shows the turn-on prompt and false hides it, with the view change
        // run on the UI thread.
        if (!isLight) {
            runOnUiThread(() -> {
                if (flashOn) {
                    showOpenLightView();
                } else {
                    hideLightView();
                }
            });
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        handleSuccess(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LtBaseUtils.showErrorPrompt("相机打开出错!");
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Duration in milliseconds; skipped when the vibrator service is not available.
            vibrator.vibrate(200);
        }
    }

    private void handleSuccess(String result) {
        vibrate();
        switch (flag) {
            case 1:
                Intent intent = new Intent(QRScanActivity.this, RechargeActivity.class);
                intent.putExtra("id", result);
                startActivity(intent);
                finish();
                break;
            case 2:
                Intent intent1 = new Intent(QRScanActivity.this, QRResultActivity.class);
                intent1.putExtra("result", result);
                startActivity(intent1);
                finish();
                break;
            // Branch 3 does not finish here; qrcode_yz closes the screen only after the server
            // answers, and leaves it open with a prompt when offline.
            case 3:
                qrcode_yz(result);
                break;
            default:
                // Returns the decoded text to the starting activity under "barcode" with
                // RESULT_OK.
                Intent intent2 = new Intent();
                intent2.putExtra("barcode", result);
                setResult(RESULT_OK, intent2);
                finish();
                break;

        }
    }

    private void showOpenLightView() {
        mLayoutLight.setVisibility(View.VISIBLE);
        mImgLight.setImageResource(R.drawable.ic_flashlight_grey);
        mTextLight.setText("轻触照亮");
        isLight = false;
    }

    private void showOffLightView() {
        mLayoutLight.setVisibility(View.VISIBLE);
        mImgLight.setImageResource(R.drawable.ic_flashlight_green);
        mTextLight.setText("轻触关闭");
        isLight = true;
    }

    private void hideLightView() {
        mLayoutLight.setVisibility(View.GONE);
    }

    private class AsyncTaskImpl extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a worker thread and decodes the image file at the given path; an empty
            // result is treated in onPostExecute as no code found.
            return QRCodeDecoder.syncDecodeQRCode(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Scanning is resumed first, so the camera keeps working whether or not the picture
            // held a code.
            mQRCodeView.startSpot();
            if (TextUtils.isEmpty(result)) {
                LtBaseUtils.showErrorPrompt("无法识别二维码");
            } else {
                handleSuccess(result);
            }
        }
    }

    private void showBottomDialog() {
        // Built once and reused; its only item opens the single-image picker, and only when
        // storage permission is already held.
        if (menuBottomDialog == null) {
            menuBottomDialog = new MenuBottomDialog(this);
            menuBottomDialog.addItem(R.drawable.ic_photo_grey, "从相册选择");
            menuBottomDialog.setOnItemMenuClickListener((v, item) -> {
                switch (item) {
                    case "从相册选择":
                        if (Globle_Mode.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                            MultiImageSelector.create().single().start(this, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
                        }
                        break;
                    default:
                        break;
                }
            });
            menuBottomDialog.build();
        }
        menuBottomDialog.show();
    }

    private void qrcode_yz(String code) {
        // Checks connectivity first; offline it shows a network prompt and the scanner stays open.
        if (NetworkUtils.isConnected()) {
            Globle_Mode.qrcode_yz(getApplicationContext(), code, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {
                    // Both outcomes switch to the UI thread to show the server's message and then
                    // close the scanner.
                    QRScanActivity.this.runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(message);
                        finish();
                    });
                }

                @Override
                public void onError(String message) {
                    QRScanActivity.this.runOnUiThread(() -> {
                        LtBaseUtils.showErrorPrompt(message);
                        finish();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page to the analytics session; paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        // Opens the camera and restarts spotting with the scan frame each time the screen becomes
        // visible; onStop releases the camera.
        if (mQRCodeView != null) {
            mQRCodeView.startCamera();
            mQRCodeView.startSpotAndShowRect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (mQRCodeView != null) {
            mQRCodeView.stopCamera();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mQRCodeView != null) {
            // Detaches the light listener before destroying the view, then cancels any pending
            // gallery decode so its onPostExecute does not run against a destroyed view.
            mQRCodeView.removeOnWeakLightListener();
            mQRCodeView.onDestroy();
        }
        if (asyncTaskImpl != null) {
            asyncTaskImpl.cancel(true);
            asyncTaskImpl = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Scanning restarts for every returned request, including a picker closed without a
        // choice.
        if (mQRCodeView != null) {
            mQRCodeView.startSpotAndShowRect();
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY:
                if (resultCode == RESULT_OK) {
                    // The picker runs in single mode, so only the first path is used.
                    List<String> picList = data.getStringArrayListExtra("select_result");
                    String picturePath = picList.get(0);
                    if (asyncTaskImpl != null) {
                        asyncTaskImpl = null;
                    }
                    asyncTaskImpl = new AsyncTaskImpl();
                    asyncTaskImpl.execute(picturePath);
                }
                break;

            // On return for request 1024, the setup that onCreate skipped is done now if camera
            // permission has since been granted.
            case 1024:
                if (XXPermissions.hasPermission(this, "android.permission.CAMERA")) {
                    initView();
                    initBar();
                    initEvent();
                }
                break;
            default:
                break;
        }
    }
}
