/*
 * Edits the name of one monitoring device. The caller passes the device id, the current name and
 * the sbdqsj value in the intent. The name is editable and the sbdqsj value is shown read-only. On
 * submit, a non-empty name is sent through Globle_Jk.jk_sb_edit. After a success, the activity
 * returns RESULT_OK so the caller can reload.
 */
package org.linphone.activity.jk2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Jk;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class Jk2DeviceInfoEditActivity extends BaseActivity implements View.OnClickListener{

    private int mId;
    private String mName,mSbdqsj;

    private TextView mBtnSubmit;
    private EditText mEditName;
    private TextView mTextSbdqsj;

    private ProbarDialog mProbarDiaglog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk2_device_info_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("设备信息修改");
        // -1 marks a missing id; the screen shows an error toast and closes before any view is set
        // up.
        mId = getIntent().getIntExtra("id",-1);
        if (mId == -1){
            ToastUtils.showToast(getApplicationContext(),"数据异常");
            finish();
            return;
        }
        mName = getIntent().getStringExtra("name");
        mSbdqsj = getIntent().getStringExtra("sbdqsj");

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDiaglog = new ProbarDialog(this);
        mTextSbdqsj = findViewById(R.id.activity_jk2_device_info_text_sbdqsj);
        mEditName = findViewById(R.id.activity_jk2_device_info_edit_edit_name);
        mBtnSubmit = findViewById(R.id.activity_jk2_device_info_edit_btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // sbdqsj is only displayed; jk_sb_edit never sends it.
        mTextSbdqsj.setText(mSbdqsj);
        mEditName.setText(mName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_jk2_device_info_edit_btn_submit:
                if (isConfirmOk()){
                    jk_sb_edit(mId,mEditName.getText().toString());
                }
                break;
        }
    }

    private void jk_sb_edit(int id,String name){
        if (NetUtils.isConnected(getApplicationContext())){
            mProbarDiaglog.show();
            Globle_Jk.jk_sb_edit(getApplicationContext(),String.valueOf(id), name, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object o) {
                    runOnUiThread(() -> {
                        mProbarDiaglog.dismiss();

                        new StatusPopupWindow(Jk2DeviceInfoEditActivity.this)
                                .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                .setContentText(msg)
                                .setCallback(() -> {
                                    // The result is set inside the popup callback, just before
                                    // finish, so Jk2DeviceActivity sees RESULT_OK and reloads its
                                    // list.
                                    setResult(RESULT_OK);
                                    finish();
                                })
                                .showPopupWindow();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mProbarDiaglog.dismiss();
                        // On failure the screen stays open with the typed name, so the user can
                        // submit again.
                        ToastUtils.showToast(getApplicationContext(),msg);
                    });
                }
            });

        }else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    public boolean isConfirmOk() {
        // Only a zero-length name is rejected; a name of just spaces, such as "  ", passes because
        // TextUtils.isEmpty does not trim.
        if (TextUtils.isEmpty(mEditName.getText().toString())){
            ToastUtils.showToast(getApplicationContext(),"名称不能为空");
            return false;
        }
        return true;
    }
}
