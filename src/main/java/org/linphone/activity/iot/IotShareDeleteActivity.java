/*
 * A screen that deletes one share record, given by an int "id" extra, and shows the "username"
 * extra it belongs to. The delete button asks for confirmation, then gxsb_del sends the id through
 * Globle_Iot. On success the server message is shown, and the screen returns RESULT_OK and closes
 * once that popup is dismissed. On error it toasts and stays open.
 */
package org.linphone.activity.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Iot;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * IOT - 删除共享
 */
public class IotShareDeleteActivity extends BaseActivity implements View.OnClickListener {
    private int mId;
    private String mUsername;
    private ProbarDialog mProbarDialog;
    private TextView mTextUsername;
    private TextView mBtnDelete;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("删除共享");
        // The key is "id", not the "devid" used by the other IoT screens, so callers must use this
        // exact key; 0 means it was missing and the screen closes.
        mId = getIntent().getIntExtra("id", 0);
        if (mId == 0){
            finish();
            return;
        }
        // Used only for display; the delete request sends just the id.
        mUsername = getIntent().getStringExtra("username");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_iot_share_delete;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mTextUsername = findViewById(R.id.activity_iot_share_delete_text_username);
        mBtnDelete = findViewById(R.id.activity_iot_share_delete_btn_delete);
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // Runs after initView, because mTextUsername must already be found before its text is set.
        mTextUsername.setText(mUsername);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_iot_share_delete_btn_delete:
                // The request is sent only from the positive button; cancelling leaves the share
                // in place.
                new MaterialDialog.Builder(this)
                        .title("删除")
                        .content("确定要删除该共享吗?")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                gxsb_del(mId);
                            }
                        })
                        .negativeColorRes(R.color.text_color_hint)
                        .negativeText("取消")
                        .build()
                        .show();
                break;
        }
    }

    /**
     * Deletes the share by id. It follows the same connectivity check, progress dialog and
     * UI-thread callback pattern as the other IoT requests.
     */
    private void gxsb_del(int id) {
        if (NetUtils.isConnected(getApplicationContext())){
            mProbarDialog.show();
            // The id is sent as a decimal string, for example 7 becomes "7".
            final String temp = String.valueOf(id);
            Globle_Iot.gxsb_del(getApplicationContext(), temp, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // Closing waits for the popup's dismissal, so the server message is
                            // seen before the screen finishes.
                            new StatusPopupWindow(IotShareDeleteActivity.this)
                                    .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                    .setContentText(message)
                                    .setCallback(new StatusPopupWindow.CallBack() {
                                        @Override
                                        public void onDismiss() {
                                            // RESULT_OK lets the launching screen know the share
                                            // list changed.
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
                            // On failure the screen stays open, so the user can confirm the delete
                            // again.
                            ToastUtils.showToast(getApplicationContext(), error);
                        }
                    });
                }
            });
        }else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }
}
