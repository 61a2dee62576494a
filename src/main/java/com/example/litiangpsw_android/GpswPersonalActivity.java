/*
 * Personal page. Each time it becomes visible, onResume reads the stored user and either sends the
 * user to Login or fills the ID, name and balance views. The public methods that take a View open
 * finance records, password change and the help page, or show a logout confirmation. Confirming
 * logout clears the stored user and opens Login.
 */
package com.example.litiangpsw_android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litiangpsw_android.ui.Activity_CaiWuJiLu;
import com.example.litiangpsw_android.ui.Activity_EdPassword;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

public class GpswPersonalActivity extends BaseActivity {

    private TextView txt_Id;
    private TextView txt_Je;
    private TextView txt_UserName;

    private SweetAlertDialog sweetAlertDialog;

    private ImageView mBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpsw_pesonal);
        initView();
        initEvent();
    }

    private void initView() {
        mBtnBack = findViewById(R.id.activity_gpsw_personal_btn_back);
        mBtnBack.setOnClickListener(v -> {
            finish();
        });
        txt_Id = findViewById(R.id.fragment_home_im_id);
        txt_Je = findViewById(R.id.fragment_home_im_ye);
        txt_UserName = findViewById(R.id.fragment_home_im_username);
    }

    private void initEvent() {
    }

    /**
     * The label uses the trimmed name, while the ID view shows the untrimmed one. An empty trimmed
     * name shows the shezhiyonghuming prompt instead. The balance goes through Double.parseDouble
     * on its string form, so 12 is shown as "12.0", and text that is not a number throws
     * NumberFormatException.
     */
    public void paddingUserInfo(UserBean userBean) {
        if (userBean != null) {
            String userName = userBean.getUserName().trim();
            if (TextUtils.isEmpty(userName)) {
                txt_UserName.setText(R.string.shezhiyonghuming);
            } else {
                txt_UserName.setText(getString(R.string.yognhuming) + userName.trim() + userBean.getUserID());
            }
            txt_Id.setText("ID:" + userBean.getUserName());
            Double rmbDouble = Double.parseDouble(userBean.getDqye() + "");
            txt_Je.setText(rmbDouble + "");
        }
    }

    @Override
    protected void onResume() {
        // Refreshing here rather than in onCreate means that returning from another screen shows
        // current values, and a user cleared in the meantime is sent to Login.
        super.onResume();
        UserBean userBean = Globle.getUser(getApplicationContext());
        if (userBean == null) {
            startActivity(new Intent(GpswPersonalActivity.this, Login.class));
            finish();
        } else {
            paddingUserInfo(userBean);
        }
    }

    public void onCwjlClick(View obj) {
        startActivity(new Intent(GpswPersonalActivity.this, Activity_CaiWuJiLu.class));
    }

    public void onEdpswClick(View obj) {
        startActivity(new Intent(GpswPersonalActivity.this, Activity_EdPassword.class));
    }

    /**
     * Same help flow as the home screen: no user opens Login, and a missing config is reported and
     * requested again instead of opening the page.
     */
    public void onBzzxClick(View obj) {
        UserBean userBean = Globle.getUser(getApplicationContext());
        if (userBean == null) {
            startActivity(new Intent(GpswPersonalActivity.this, Login.class));
        } else {
            if (Globle_Mode.configBean != null) {
                Globle.openWebView(GpswPersonalActivity.this, Globle_Mode.configBean.getHelp(), userBean);
            } else {
                Globle_Mode.onConfiNull(getApplicationContext());
                Globle_Mode.upConfig();
            }
        }
    }

    public void onExitClick(View obj) {
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(LiTianUtil.getContentString(getApplicationContext(), R.string.tishi));
        sweetAlertDialog.setConfirmText(getString(R.string.tuichu));
        sweetAlertDialog.setCancelText(getString(R.string.quxiao));
        sweetAlertDialog.setContentText(getString(R.string.ninshifoutuichudenglu));
        // The lambda parameter shadows the field, so dismiss acts on the dialog handed to the
        // listener. The stored user is cleared with null before Login is opened.
        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog -> {
            finish();
            Globle.setUserInfo(getApplicationContext(), null);
            startActivity(new Intent(GpswPersonalActivity.this, Login.class));
            sweetAlertDialog.dismiss();
        });
        sweetAlertDialog.setCancelClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
        });
        sweetAlertDialog.show();
    }
}
