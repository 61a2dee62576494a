/*
 * Collects the mEditSjhm and nickname text for the "sbid" extra and submits them with
 * Globle_Wy.wy_cy_add. onSubmit runs the empty check first and then the request. On success the
 * screen shows the server's text, returns RESULT_OK to the caller and finishes; on error it stays
 * open for another try.
 */
package org.linphone.activity.unlocking;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.LtBaseUtils;

public class UnlockingCyAddActivity extends Activity {

    private String mSbid;
    private EditText mEditSjhm;
    private EditText mEditNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window does not close it, so typed input is not lost by accident.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_unlocking_cy_add);

        mSbid = getIntent().getStringExtra("sbid");

        // Without sbid a prompt is shown and the screen finishes; initView is skipped.
        if (TextUtils.isEmpty(mSbid)) {
            LtBaseUtils.showErrorPrompt("参数异常");
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        mEditSjhm = findViewById(R.id.activity_unlocking_cy_add_edit_sjhm);
        mEditNickname = findViewById(R.id.activity_unlocking_cy_add_edit_nickname);
    }

    /**
     * Takes a View so it can serve as a click handler, and closes the screen without setting a
     * result.
     */
    public void onCancel(View v) {
        finish();
    }

    public void onSubmit(View v) {
        if (isSubmitOk()) {
            String sjhm = mEditSjhm.getText().toString();
            String nickname = mEditNickname.getText().toString();
            wy_cy_add(mSbid, sjhm, nickname);
        }

    }

    private void wy_cy_add(String sbid, String sjhm, String nickname) {
        if (NetworkUtils.isConnected()) {
            Globle_Wy.wy_cy_add(getApplicationContext(),
                    sbid,
                    sjhm,
                    nickname,
                    new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String data, Object o) {
                            runOnUiThread(() -> {
                                LtBaseUtils.showPrompt(data);
                                setResult(RESULT_OK);
                                finish();
                            });
                        }

                        @Override
                        public void onError(String errorMessage) {
                            runOnUiThread(() -> LtBaseUtils.showErrorPrompt(errorMessage));
                        }
                    });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Only mEditSjhm is checked; an empty nickname is sent as an empty string.
     */
    private boolean isSubmitOk() {
        if (TextUtils.isEmpty(mEditSjhm.getText().toString())) {
            LtBaseUtils.showErrorPrompt("手机号码不能为空");
            return false;
        }
        return true;
    }
}
