/*
 * Recharges the signed-in account's balance. onCreate shows the user name and balance, and closes
 * at once when nobody is signed in. onRecharge checks the amount and opens Activity_Dingdan with a
 * recharge order for it. When that screen returns result code 1 for request 1, this one closes
 * too.
 */
package com.example.litiangpsw_android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

/** 账户充值: shows the balance, takes an amount and pays it through the order screen (a recharge order). */
public class Activity_Redcharge extends BaseActivity {
    private EditText edJe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redcharge);
        edJe = findViewById(R.id.activity_redcharge_je);
        UserBean user = Globle.getUser(getApplicationContext());
        if (user == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.activity_redcharge_user)).setText(user.getUserName());
        ((TextView) findViewById(R.id.activity_redcharge_dqye)).setText(user.getDqye());
    }

    public void finshActivity(View v) {
        finish();
    }

    public void onRecharge(View v) {
        double je;
        try {
            // Text that is not a number counts as 0, so "abc" and an empty field both fail the
            // check below, while "12.5" gives 12.5.
            je = Double.parseDouble(edJe.getText().toString().trim());
        } catch (NumberFormatException e) {
            je = 0;
        }
        // Zero and negative amounts are refused as well.
        if (je <= 0) {
            LiTianUtil.showToast(getApplication(), "请输入充值金额", 0);
            return;
        }
        Intent intent = new Intent(this, Activity_Dingdan.class);
        intent.putExtra(Activity_Dingdan.DINGDAN_TYPE_KEY, Activity_Dingdan.DINGDANTYPE_CZ);
        intent.putExtra(Activity_Dingdan.DD_TYPE_KEY, "账户充值");
        intent.putExtra(Activity_Dingdan.DD_TYPE_JINE, je);
        intent.putExtra(Activity_Dingdan.DD_TYPE_USER, Globle.getUser(getApplicationContext()).getUserName());
        intent.putExtra(Activity_Dingdan.DD_BODY, "GPSW账户充值");
        // Request code 1 is the one that onActivityResult waits for.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code keeps this screen open for another try.
        if (requestCode == 1 && resultCode == 1)
            finish();
    }
}
