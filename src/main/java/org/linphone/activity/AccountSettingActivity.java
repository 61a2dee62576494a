/*
 * Shows the signed-in user name and opens PersonalInfoActivity or PasswordSettingActivity.
 * initView registers this activity as the click listener of the two rows, and initEvent writes the
 * name. onClick picks the screen from the clicked view's id.
 */
package org.linphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;

/**
 * Account settings (settings → 账户设置): the account name, and the way to the profile and to the
 * password change.
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("账户设置");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_account_setting_layout_info).setOnClickListener(this);
        findViewById(R.id.activity_account_setting_layout_password).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        ((TextView) findViewById(R.id.activity_account_setting_text_username)).setText(getUsername());
    }

    @Override
    public void onClick(View v) {
        // Only the two rows are registered, so anything but the info row is taken as the password
        // row; a new clickable row needs its own branch.
        if (v.getId() == R.id.activity_account_setting_layout_info) {
            startActivity(new Intent(this, PersonalInfoActivity.class));
        } else {
            startActivity(new Intent(this, PasswordSettingActivity.class));
        }
    }
}
