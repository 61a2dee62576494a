/*
 * Signs in to the approval system as soon as the screen opens. It calls Globle_Sp.login with only
 * the application context, so the text field values are not part of the request. On success it
 * stores the returned CwLoginBean in Globle_Sp, saves it as JSON under "userinfo" in the "cw"
 * preferences, and opens SpHomeActivity. On error it blanks that saved entry, shows the message
 * and closes. A progress dialog covers the request, and both callbacks move their UI work onto the
 * main thread. A touch outside a focused EditText clears its focus and hides the soft keyboard.
 */
package org.linphone.activity.sp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.ltlinphone.R;
import com.google.gson.Gson;

import org.linphone.base.BaseActivity;
import org.linphone.beans.sp.CwLoginBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Sp;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;

public class SpLoginActivity extends BaseActivity implements View.OnClickListener {

    private ProbarDialog mProbarDialog;

    private EditText mEditUsername;
    private EditText mEditPwd;
    private Button mBtnSubmit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("登录");

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        // The dialog has to exist before initEvent runs, because login shows it straight away.
        mProbarDialog = new ProbarDialog(this);
        mEditUsername = findViewById(R.id.activity_sp_login_edit_username);
        mEditPwd = findViewById(R.id.activity_sp_login_edit_pwd);
        mBtnSubmit = findViewById(R.id.activity_sp_login_btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // The login starts automatically on open, not from a button press.
        login();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sp_login_btn_submit:
                break;
        }
    }

    private void login() {
        // When offline, only a prompt is shown: no dialog appears, no request is sent and the
        // screen stays open.
        if (NetworkUtils.isConnected()) {
            mProbarDialog.show();
            Globle_Sp.login(getApplicationContext(), new NormalDataCallbackListener<CwLoginBean>() {
                @Override
                public void onSuccess(String t, CwLoginBean cwLoginBean) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        // The user is set in Globle_Sp before SpHomeActivity starts, because that
                        // screen reads the name from it in initEvent.
                        Globle_Sp.setCwUser(cwLoginBean);
                        // Persists the whole bean as JSON in the "cw" preferences, under the same
                        // key that onError overwrites.
                        SPUtils.getInstance("cw").put("userinfo", new Gson().toJson(cwLoginBean));
                        Intent intent = new Intent(SpLoginActivity.this, SpHomeActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so pressing back from the home
                        // screen does not return here.
                        finish();
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        // A failed login overwrites any saved user with an empty string, so no
                        // earlier user stays stored.
                        SPUtils.getInstance("cw").put("userinfo", "");
                        KeyboardUtils.hideSoftInput(SpLoginActivity.this);
                        LtBaseUtils.showErrorPrompt(error);
                        // The screen closes on error as well, so the error prompt is the only
                        // feedback left visible.
                        finish();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Checks the username first and looks at the password only when the username is filled, so at
     * most one message is shown. For example, with both fields empty only "请输入用户名" appears.
     */
    private boolean isSubmitOk() {
        boolean isSubmitOk = true;
        StringBuilder builder = new StringBuilder();

        if (TextUtils.isEmpty(mEditUsername.getText().toString())) {
            builder.append("请输入用户名");
            isSubmitOk = false;
        } else if (TextUtils.isEmpty(mEditPwd.getText().toString())) {
            builder.append("请输入密码");
            isSubmitOk = false;
        }

        if (!isSubmitOk) {
            LtBaseUtils.showErrorPrompt(builder.toString());
        }

        return isSubmitOk;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the touch reaches any view; the keyboard is hidden first, and the event is
        // then passed on unchanged.
        View v = getCurrentFocus();
        if (isShouldHideInput(v, ev)) {
            v.clearFocus();
            hideSoftInput(v.getWindowToken());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Both the rectangle and the raw touch point are in screen coordinates. For example, a
        // field at (0,100)-(500,200) and a touch at y=300 gives true, so the keyboard is hidden.
        if (v != null && (v instanceof EditText)) {
            Rect l = new Rect();
            v.getGlobalVisibleRect(l);
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            return !l.contains(eventX, eventY);
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        InputMethodManager manager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The system service can be null, and the call is skipped in that case; flag 0 hides
            // the keyboard however it was opened.
            manager.hideSoftInputFromWindow(token, 0);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must provide the username, password and submit button ids used in initView.
        return R.layout.activity_sp_login;
    }
}
