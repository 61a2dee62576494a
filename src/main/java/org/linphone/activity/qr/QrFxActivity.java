/*
 * Transfers codes out from the distributor passed in as "chren", either one code by number or a
 * start-to-end range. The radio group picks the mode and clears the inputs of the other mode. On
 * submit, isSubmitOk copies the visible inputs into mBh or mBh1/mBh2 and blanks the fields of the
 * other mode. ewm_gh_2 then sends all four values. A success prompt closes the screen, while an
 * error keeps it open. Tapping outside a focused text field hides the keyboard.
 */
package org.linphone.activity.qr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;

/**
 * 分销转出
 */
public class QrFxActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mChren is required and fixed for the screen's life; mBh is the single number and mBh1/mBh2
     * are the range bounds, and after validation only one mode's values are non-empty.
     */
    private String mChren, mBh, mBh1, mBh2;

    private ProbarDialog mProbarDialog;
    private LinearLayout mLayoutMulti;
    private EditText mEditDz, mEditStart, mEditEnd;
    private TextView mBtnSubmit;
    private RadioGroup mRg;
    private RadioButton mRb1, mRb2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("分销转出");

        // Starting these as empty strings means the unused mode is sent as "" rather than null.
        mBh = "";
        mBh1 = "";
        mBh2 = "";

        mChren = getIntent().getStringExtra("chren");

        // Without "chren" the screen closes at once; the return skips initView, so no views or
        // listeners are set up.
        if (TextUtils.isEmpty(mChren)) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);

        mEditDz = findViewById(R.id.activity_qr_fx_edit_dz);
        mEditStart = findViewById(R.id.activity_qr_fx_edit_start);
        mEditEnd = findViewById(R.id.activity_qr_fx_edit_end);
        mLayoutMulti = findViewById(R.id.activity_qr_fx_layout_multi);
        mBtnSubmit = findViewById(R.id.activity_qr_fx_btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mRg = findViewById(R.id.activity_qr_fx_rg);
        mRb1 = findViewById(R.id.activity_qr_fx_rb_1);
        mRb2 = findViewById(R.id.activity_qr_fx_rb_2);

        // Switching mode shows one input group and empties the hidden one, so text typed before a
        // switch never reaches the request.
        mRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.activity_qr_fx_rb_1:
                    mEditDz.setVisibility(View.VISIBLE);
                    mLayoutMulti.setVisibility(View.GONE);

                    mEditStart.setText("");
                    mEditEnd.setText("");

                    break;
                case R.id.activity_qr_fx_rb_2:
                    mEditDz.setVisibility(View.GONE);
                    mLayoutMulti.setVisibility(View.VISIBLE);

                    mEditDz.setText("");
                    break;
            }
        });
        // Checking the first button in code fires the group listener, so the screen opens in
        // single-number mode with the range inputs hidden.
        mRb1.setChecked(true);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_fx;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_qr_fx_btn_submit:
                // The request is sent only after validation has copied the inputs into the mBh
                // fields.
                if (isSubmitOk()) {
                    ewm_gh_2(mChren, mBh, mBh1, mBh2);
                }
                break;
        }
    }


    private void ewm_gh_2(String ren, String bh, String bh1, String bh2) {
        if (NetworkUtils.isConnected()) {
            // The progress dialog is shown only when a request actually goes out, and both
            // callbacks dismiss it.
            mProbarDialog.show();
            Globle_Ewm.ewm_gh_2(getApplicationContext(), ren, bh, bh1, bh2, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String data, Object result) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(data);
                        // Success leaves the screen; on error it stays open with the inputs intact
                        // so the user can resubmit.
                        finish();
                    });
                }

                @Override
                public void onError(String errMsg) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(errMsg);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }


    /**
     * Reads the inputs for whichever mode is checked; for example range mode with "100" and "200"
     * gives mBh "", mBh1 "100", mBh2 "200". Only emptiness is tested, and the text goes into the
     * request as typed.
     */
    private boolean isSubmitOk() {
        if (mRb1.isChecked()) {
            mBh1 = "";
            mBh2 = "";
            mBh = mEditDz.getText().toString();
            if (TextUtils.isEmpty(mBh)) {
                LtBaseUtils.showErrorPrompt("请输入编号");
                return false;
            }
        }


        if (mRb2.isChecked()) {
            mBh = "";
            mBh1 = mEditStart.getText().toString();
            if (TextUtils.isEmpty(mBh1)) {
                LtBaseUtils.showErrorPrompt("请输入起始编号");
                return false;
            }
            mBh2 = mEditEnd.getText().toString();
            if (TextUtils.isEmpty(mBh2)) {
                LtBaseUtils.showErrorPrompt("请输入截止编号");
                return false;
            }
        }

        return true;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null){
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null){
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
