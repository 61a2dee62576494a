/*
 * Lets the user rename their company by sending the new name, with the stored username, to
 * Globle_Mode.qyinfo_upd. The submit tap checks that the field is not empty. qyinfo_upd then needs
 * a stored user and a connection. The button is disabled until a callback answers. On success the
 * screen toasts the reply and finishes, which returns to CompanyManageActivity; that screen
 * re-reads the company info in onRestart. On failure a red popup shows the error and the screen
 * stays open.
 */
package org.linphone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.UserBean;
import org.linphone.beans.kd.CwBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Function：修改企业名称
 */

public class CompanyAlertNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditName;
    private TextView mBtnSubmit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("修改名称");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_alert_name;
    }

    @Override
    public void initView() {
        mEditName = findViewById(R.id.activity_company_alert_name_edit);
        mBtnSubmit = findViewById(R.id.activity_company_alert_name_btn);
        // Only the submit button gets a listener; the edit text is read when the button is tapped.
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_company_alert_name_btn :
                String name = mEditName.getText().toString();
                // Only a zero-length name is refused here, and the text is not trimmed before
                // sending.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(getApplicationContext(), "输入不能为空");
                } else {
                    qyinfo_upd(name);
                }
                break;
        }
    }

    /**
     * Returns silently when no local user is stored, because the request needs that user's
     * username.
     */
    private void qyinfo_upd(String name) {
        UserBean mLocalUser = Globle_Mode.getLocalUser(getApplicationContext());
        if (mLocalUser == null) {
            return;
        }
        if (NetUtils.isConnected(getApplicationContext())) {
            // The button stays disabled while the update is pending, so repeated taps cannot send
            // the rename twice.
            mBtnSubmit.setEnabled(false);
            Globle_Mode.qyinfo_upd(getApplicationContext(), mLocalUser.getUsername(), name, new NormalDataCallbackListener<List<CwBean>>() {
                @Override
                public void onSuccess(final String data, List<CwBean> cwList) {
                    // Both callbacks hop to the UI thread before they touch the button, show
                    // toasts or build the popup.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnSubmit.setEnabled(true);
                            ToastUtils.showToast(getApplicationContext(), data);
                            // Finishing after success takes the user back to the screen that
                            // opened this one.
                            finish();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnSubmit.setEnabled(true);
                            // The failure popup is bound to this activity, and msg is shown
                            // exactly as the callback passed it.
                            StatusPopupWindow popupWindow = new StatusPopupWindow(CompanyAlertNameActivity.this);
                            popupWindow.setType(StatusPopupWindow.Type.POP_TYPE_FAIL);
                            popupWindow.setContentBgRes(R.drawable.trans_red_corner);
                            popupWindow.setContentText(msg);
                            popupWindow.showPopupWindow();

                        }
                    });
                }
            });
        } else {
            // With no connection the request is skipped and only the network-break toast is shown.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }
}
