/*
 * Replaces the device serial ("ontsn") of the account named by the "username" extra. The serial
 * can be typed in, scanned on the QR screen, or picked on the KdSelectCatActivity screen, and both
 * screens write into the same edit field. Submit sends the username and serial through
 * kd_user_ghgm2. On success a popup is shown, and once its callback fires the screen returns
 * RESULT_OK and closes; an error popup leaves the screen open.
 */
package org.linphone.activity.kd;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.activity.QRScanActivity;
import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class KdChangeCatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Distinct request codes let onActivityResult route each returned value, and both values end
     * up in mEditOntsn.
     */
    private static final int REQUEST_BARCODE = 12576;
    private static final int REQUEST_ONTSN = 12579;

    private EditText mEditOntsn;
    private ImageView mBtnScan;
    private TextView mBtnDevice;
    private TextView mBtnSubmit;
    private ProbarDialog mProbarDialog;
    private String mUsername;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("更换光猫");

        // A missing username closes the screen at once, before any view is set up.
        mUsername = getIntent().getStringExtra("username");
        if (TextUtils.isEmpty(mUsername)) {
            ToastUtils.showToast(getApplicationContext(), "数据出错");
            finish();
            return;
        }

        initView();
        initEvent();

    }

    @Override
    public void initView() {

        mProbarDialog = new ProbarDialog(this);
        mEditOntsn = findViewById(R.id.activity_kd_change_cat_edit_code);
        mBtnScan = findViewById(R.id.activity_kd_change_cat_btn_scan);
        mBtnScan.setOnClickListener(this);
        mBtnDevice = findViewById(R.id.activity_kd_change_cat_btn_device);
        mBtnDevice.setOnClickListener(this);
        mBtnSubmit = findViewById(R.id.activity_kd_change_cat_btn_submit);
        mBtnSubmit.setOnClickListener(this);

    }

    /**
     * Nothing is loaded up front; all work starts from clicks.
     */
    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_kd_change_cat_btn_scan:

                // The scanner opens only when hasPermissions returns true; otherwise the tap has
                // no further effect here.
                if (Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {

                    Intent intent = new Intent(KdChangeCatActivity.this, QRScanActivity.class);
                    startActivityForResult(intent, REQUEST_BARCODE);
                }
                break;
            case R.id.activity_kd_change_cat_btn_device:
                Intent ontIntent = new Intent(KdChangeCatActivity.this, KdSelectCatActivity.class);
                startActivityForResult(ontIntent, REQUEST_ONTSN);
                break;
            case R.id.activity_kd_change_cat_btn_submit:

                // The field is sent as typed, without trimming. TextUtils.isEmpty only rejects
                // zero length, so whitespace-only text passes.
                String ontsn = mEditOntsn.getText().toString();
                if (!TextUtils.isEmpty(ontsn)) {

                    kd_user_ghgm2(mUsername, ontsn);

                } else {
                    LtBaseUtils.showErrorPrompt("请填写设备号");
                }
                break;

        }

    }

    /**
     * 更换光猫
     */
    private void kd_user_ghgm2(String username, String ontsn) {

        if (NetUtils.isConnected(getApplicationContext())) {
            // The dialog is shown before the call and dismissed in both callbacks.
            mProbarDialog.show();
            Globle_Kd.kd_user_ghgm2(getApplicationContext(), username, ontsn, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object obj) {
                    runOnUiThread(() -> {

                        mProbarDialog.dismiss();

                        StatusPopupWindow statusPopupWindow = new StatusPopupWindow(KdChangeCatActivity.this)
                                .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                .setContentText(message)
                                .setCallback(() -> {
                                    // RESULT_OK is set only inside the popup callback, so the
                                    // caller sees no result until that callback runs.
                                    setResult(RESULT_OK);
                                    finish();
                                });
                        statusPopupWindow.showPopupWindow();
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(() -> {

                        mProbarDialog.dismiss();

                        // The fail popup has no callback, so the screen stays open with the
                        // entered serial for a retry.
                        StatusPopupWindow statusPopupWindow = new StatusPopupWindow(KdChangeCatActivity.this)
                                .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                                .setContentText(message);
                        statusPopupWindow.showPopupWindow();

                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            // Results with any other request code or a non-OK status are ignored. An OK result is
            // read for the extra that matches its request code.
            switch (requestCode) {
                case REQUEST_BARCODE:
                    String barcode = data.getStringExtra("barcode");
                    mEditOntsn.setText(barcode);
                    break;
                case REQUEST_ONTSN:
                    String ontsn = data.getStringExtra("ontsn");
                    mEditOntsn.setText(ontsn);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_change_cat;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap outside the focused serial field clears its focus and hides the soft keyboard. The
        // event then continues to its view.
        View v = getCurrentFocus();
        if (v != null &&
                (v instanceof EditText)) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                v.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
