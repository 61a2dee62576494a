/*
 * Collects free-text feedback and submits it for the locally stored user through
 * Globle_Mode.yjfk_add. A tap on the submit button first rejects empty text. yjfk_add then needs a
 * stored user and a network connection before it sends anything. The button stays disabled while
 * the request is pending and is re-enabled by whichever callback arrives. Success shows the
 * returned message and closes the screen; failure shows a red failure popup and leaves the screen
 * open so the user can try again.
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
 * Function：意见反馈
 */

public class CallbackActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBtnSubmit;
    private EditText mEditContent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("帮助和反馈");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_callback;
    }

    @Override
    public void initView() {
        mEditContent = findViewById(R.id.activity_callback_edit_content);
        mBtnSubmit = findViewById(R.id.activity_callback_btn_submit);
        // The activity is its own click listener, and onClick dispatches by view id.
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_callback_btn_submit :
                String content = mEditContent.getText().toString();
                // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces
                // is still submitted.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(getApplicationContext(), "输入内容不能为空");
                } else {
                    yjfk_add(content);
                }
                break;
        }
    }

    /**
     * Sends the feedback under the stored username; if no local user is stored it returns without
     * any message or request.
     */
    private void yjfk_add(String content) {
        UserBean mLocalUser = Globle_Mode.getLocalUser(getApplicationContext());
        if (mLocalUser == null) {
            return;
        }
        if (NetUtils.isConnected(getApplicationContext())) {
            // Disabling the button stops a second tap from sending a duplicate request until one
            // of the callbacks re-enables it.
            mBtnSubmit.setEnabled(false);
            Globle_Mode.yjfk_add(getApplicationContext(), mLocalUser.getUsername(), content, new NormalDataCallbackListener<List<CwBean>>() {
                @Override
                public void onSuccess(final String data, List<CwBean> cwList) {
                    // Every view change in the callbacks is posted through runOnUiThread, so the
                    // UI is never touched from the callback's own thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnSubmit.setEnabled(true);
                            ToastUtils.showToast(getApplicationContext(), data);
                            // data is the message text passed back on success; it is shown as a
                            // toast just before the activity closes.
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
                            // On error the activity stays open with the button enabled again, so
                            // the text can be edited and resubmitted.
                            StatusPopupWindow popupWindow = new StatusPopupWindow(CallbackActivity.this);
                            popupWindow.setType(StatusPopupWindow.Type.POP_TYPE_FAIL);
                            popupWindow.setContentBgRes(R.drawable.trans_red_corner);
                            popupWindow.setContentText(msg);
                            popupWindow.showPopupWindow();

                        }
                    });
                }
            });
        } else {
            // Offline, no request is made and the button state is left unchanged.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }
}
