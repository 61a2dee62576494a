/*
 * Changes the signed-in tracking account's password. onCreate binds the three fields. onSave
 * checks them, disables the tapped button and sends the change through User_mode.editPassword,
 * whose listener reports success, a network error or a timeout. Every outcome re-enables the
 * button and shows a toast on the UI thread. Only on success is the returned user stored in
 * Globle, the password saved by Login rewritten when that sign-in is this account, and the
 * remembered account in GpswAccountManager refreshed if it is there, before the screen closes.
 */
package com.example.litiangpsw_android.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.litiangpsw_android.Login;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litiangpsw_android.utils.GpswAccountManager;
import com.example.litiangpsw_android.utils.SimpleUserBean;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

/** 修改密码: the old password, the new one twice. The saved sign-in follows the change. */
public class Activity_EdPassword extends BaseActivity {
    private EditText edOld, edNew, edAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ed_password);
        edOld = findViewById(R.id.activity_ed_password_jmm_txt);
        edNew = findViewById(R.id.activity_ed_password_xmm_txt);
        edAgain = findViewById(R.id.activity_ed_password_cxmm_txt);
    }

    public void finshActivity(View v) {
        finish();
    }

    /**
     * Without a signed-in user the screen just closes, before any input check.
     */
    public void onSave(View v) {
        UserBean user = Globle.getUser(getApplicationContext());
        String old = edOld.getText().toString();
        String pwd = edNew.getText().toString();
        if (user == null) {
            finish();
            return;
        }
        // Emptiness is tested on the raw text, so a password made only of spaces passes.
        if (old.isEmpty() || pwd.isEmpty()) {
            LiTianUtil.showToast(getApplication(), getString(R.string.mimabunengweikong), 0);
            return;
        }
        if (!pwd.equals(edAgain.getText().toString())) {
            LiTianUtil.showToast(getApplication(), "两次输入的新密码不一致", 0);
            return;
        }
        // The button stays disabled until one of the three callbacks answers, so a second tap
        // cannot send a second request.
        v.setEnabled(false);
        User_mode.editPassword(user.getUserName(), old, pwd, new User_mode.LoginListener() {
            @Override
            public void onLogin(boolean isSuccess, UserBean bean, String msg) {
                // Views and toasts are touched only inside runOnUiThread, whichever thread the
                // listener is called on.
                runOnUiThread(() -> {
                    v.setEnabled(true);
                    LiTianUtil.showToast(getApplication(), msg, 0);
                    if (!isSuccess)
                        return;
                    Globle.setUserInfo(getApplicationContext(), bean);
                    SharedPreferences settings = getSharedPreferences(Login.PREFS_NAME, MODE_PRIVATE);
                    // The saved sign-in is updated only when it belongs to this account. For
                    // example, saved name "abc" and bean name "abc" updates it, while a different
                    // saved account keeps its password.
                    if (bean.getUserName().equals(settings.getString("name", "")))
                        settings.edit().putString("password", pwd).commit();
                    GpswAccountManager accounts = new GpswAccountManager(Activity_EdPassword.this);
                    // Only an account that is already remembered is updated; add replaces the old
                    // entry and moves it to the top of the list.
                    if (accounts.get(bean.getUserName()) != null)
                        accounts.add(new SimpleUserBean(bean.getUserName(), pwd));
                    finish();
                });
            }

            @Override
            public void netWorkErr() {
                runOnUiThread(() -> {
                    v.setEnabled(true);
                    LiTianUtil.showToast(getApplication(), getString(R.string.networderror), 0);
                });
            }

            @Override
            public void netConnectTimeOut() {
                runOnUiThread(() -> {
                    v.setEnabled(true);
                    LiTianUtil.showToast(getApplication(), getString(R.string.conntionout), 0);
                });
            }
        });
    }
}
