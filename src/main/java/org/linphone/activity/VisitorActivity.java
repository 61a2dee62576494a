/*
 * Offers the logged-out user two ways forward: LoginActivity, or LinphoneActivity as the visitor
 * user. saveVisitor sets both the in-memory Globle_Mode.userBean and the locally saved user, so
 * the two agree; SplashActivity also calls it when no user is stored.
 */
package org.linphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;

/**
 * Where a logout lands: log in again, or go on as a visitor. A visitor is the stored user
 * "tempuser", which Globle_Mode.isLogin treats as not logged in and sends to LoginActivity.
 */
public class VisitorActivity extends BaseActivity implements View.OnClickListener {

    private static final String VISITOR_NAME = "tempuser";

    /**
     * Package-private so SplashActivity in the same package can call it; the bean is given only a
     * username.
     */
    static void saveVisitor(Context context) {
        UserBean visitor = new UserBean();
        visitor.setUsername(VISITOR_NAME);
        Globle_Mode.userBean = visitor;
        Globle_Mode.saveUserInfoToLocal(context.getApplicationContext(), visitor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("已退出登录");
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitor;
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_visitor_btn_login).setOnClickListener(this);
        findViewById(R.id.activity_visitor_btn_visitor).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_visitor_btn_login) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            saveVisitor(this);
            startActivity(new Intent(this, LinphoneActivity.class));
        }
        // Both branches finish, so Back from the next screen does not return here.
        finish();
    }
}
