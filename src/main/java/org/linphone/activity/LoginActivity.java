package org.linphone.activity;

import android.os.Bundle;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.fragment.PhoneLoginFragment;

/**
 * Login screen: hosts PhoneLoginFragment, which registers and logs in by phone and then opens
 * the main screen.
 */
public class LoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("登录");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_login_container, new PhoneLoginFragment()).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {
    }
}
