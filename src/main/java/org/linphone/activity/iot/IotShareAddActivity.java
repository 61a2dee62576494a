/*
 * A form that shares the device in the "devid" extra with another account name typed by the user.
 * An empty name is stopped with a failure popup before any request. Otherwise gxsb_add sends the
 * id and name through Globle_Iot. On success the server message is shown, and the screen returns
 * RESULT_OK and closes only when that popup is dismissed. On failure the form stays open for
 * another try.
 */
package org.linphone.activity.iot;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Iot;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * IOT设备-添加共享
 */
public class IotShareAddActivity extends BaseActivity implements View.OnClickListener {
    private int mDevid;
    private String mUsername;
    private ProbarDialog mProbarDialog;
    private EditText mEditUsername;
    private TextView mBtnAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("添加分享");
        //获取id
        mDevid = getIntent().getIntExtra("devid", 0);
        if (mDevid == 0) {
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_iot_share_add;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mEditUsername = findViewById(R.id.activity_iot_share_add_edit_username);
        mBtnAdd = findViewById(R.id.activity_iot_share_add_btn_add);
        mBtnAdd.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_iot_share_add_btn_add:
                // Read again on each tap, so the latest input is always the one sent.
                mUsername = mEditUsername.getText().toString();
                // TextUtils.isEmpty is true for null or "", so a name of only spaces passes this
                // check and is sent as typed.
                if (TextUtils.isEmpty(mUsername)){
                    new StatusPopupWindow(this)
                            .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                            .setContentText("账号不能为空")
                            .showPopupWindow();
                    return;
                }
                gxsb_add(mDevid, mUsername);
                break;
        }
    }

    /**
     * 添加共享
     *
     * @param id       设备ID
     * @param username 目标客户账号
     */
    private void gxsb_add(int id, final String username) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            // The id is sent as a decimal string, for example 42 becomes "42".
            final String temp = String.valueOf(id);
            Globle_Iot.gxsb_add(getApplicationContext(), temp, username, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // Closing waits for the popup's dismissal, so the user sees the
                            // confirmation before the screen finishes.
                            new StatusPopupWindow(IotShareAddActivity.this)
                                    .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                    .setContentText(message)
                                    .setCallback(new StatusPopupWindow.CallBack() {
                                        @Override
                                        public void onDismiss() {
                                            // RESULT_OK lets the launching screen know a share was
                                            // added.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    })
                                    .showPopupWindow();
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // On error the typed name stays in the field, so the user can tap add
                            // again.
                            ToastUtils.showToast(getApplicationContext(), error);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }
}
