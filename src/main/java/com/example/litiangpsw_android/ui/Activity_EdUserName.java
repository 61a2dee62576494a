/*
 * Renames the signed-in tracking account. onSave trims the new name, disables the button and calls
 * User_mode.editUserName with the current name and password. All three of the listener's outcomes
 * re-enable the button and toast on the UI thread. On success the returned user replaces the one
 * in Globle, and both the sign-in saved by Login and the account remembered by GpswAccountManager
 * move from the old name to the new one before the screen closes. A failed rename leaves the
 * screen open.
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

/** 设置用户名: renames the tracking account. The saved sign-in and the remembered account follow the change. */
public class Activity_EdUserName extends BaseActivity {
    private EditText edName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ed_user_name);
        edName = findViewById(R.id.activity_ed_userName);
    }

    public void finshActivity(View v) {
        finish();
    }

    public void onSave(View v) {
        UserBean user = Globle.getUser(getApplicationContext());
        // Surrounding spaces are dropped, so a name of only spaces counts as empty.
        String name = edName.getText().toString().trim();
        if (user == null) {
            finish();
            return;
        }
        if (name.isEmpty()) {
            LiTianUtil.showToast(getApplication(), "用户名不能为空", 0);
            return;
        }
        v.setEnabled(false);
        // The current password comes from the stored user, so only the new name is typed.
        User_mode.editUserName(user.getUserName(), user.getPassword(), name, new User_mode.LoginListener() {
            @Override
            public void onLogin(boolean isSuccess, UserBean bean, String msg) {
                runOnUiThread(() -> {
                    v.setEnabled(true);
                    LiTianUtil.showToast(getApplication(), msg, 0);
                    if (isSuccess) {
                        Globle.setUserInfo(getApplicationContext(), bean);
                        SharedPreferences settings = getSharedPreferences(Login.PREFS_NAME, MODE_PRIVATE);
                        // The comparison uses the old name in user, since bean already carries the
                        // new one. For example, saved "abc" renamed to "xyz" becomes saved "xyz".
                        if (user.getUserName().equals(settings.getString("name", "")))
                            settings.edit().putString("name", bean.getUserName()).commit();
                        GpswAccountManager accounts = new GpswAccountManager(Activity_EdUserName.this);
                        SimpleUserBean saved = accounts.get(user.getUserName());
                        if (saved != null) {
                            // add removes only entries with the new name, so the old entry is
                            // deleted first; otherwise it would stay beside the new one. The
                            // password kept is the remembered one.
                            accounts.delete(user.getUserName());
                            accounts.add(new SimpleUserBean(bean.getUserName(), saved.getPassword()));
                        }
                        finish();
                    }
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
