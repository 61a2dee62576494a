/*
 * Adds a new share to a monitoring device, or edits an existing share, depending on the "isEdit"
 * intent extra. onCreate reads the mode and its id from the intent, and finishes early if the id
 * is missing. initView wires the views, and initEvent then pre-fills the form in edit mode. On
 * submit, isConfirmOk validates the account field, and then jk_fx_add or jk_fx_edit calls
 * Globle_Jk. The button stays disabled while a request is pending. A successful request posts
 * UpdateJkAddShareEvent so listening screens refresh, then closes this screen through a success
 * popup.
 */
package org.linphone.activity.jk2;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ltlinphone.R;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.base.BaseActivity;
import org.linphone.event.UpdateJkAddShareEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Jk;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.TimeUtils;
import org.linphone.utils.ToastUtils;

public class Jk2AddShareActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Chooses the mode for the whole screen: true edits the share identified by mFxid, false adds
     * a share to the device mJkid.
     */
    private boolean isEdit = false;

    private EditText mEditUsername,mEditXm;
    private CheckBox mCbHf;
    private TextView mBtnSubmit;

    private View mLine,mLine2;

    /**
     * Only the add path reads mJkid, and only the edit path reads mFxid.
     */
    private int mJkid;
    /**
     * Holds "1" or "0" to mirror the checkbox, and is sent to the server unchanged.
     */
    private String mHf;

    private int mFxid;
    private String mUsername,mXm;

    private ProbarDialog mProbarDialog;



    @Override
    public int getLayoutId() {
        return R.layout.activity_jk2_add_share;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        if (isEdit){
            getToolBar().setTitle("编辑分享");
            mFxid = getIntent().getIntExtra("fxid",-1);
            // -1 is the default when the extra is absent; the return stops initView and initEvent
            // from running on a screen that is already finishing.
            if (mFxid == -1){
                ToastUtils.showToast(getApplicationContext(),"数据异常");
                finish();
                return;
            }
            mHf = getIntent().getStringExtra("hf");
            mUsername = getIntent().getStringExtra("username");
            mXm = getIntent().getStringExtra("xm");
        }else {
            getToolBar().setTitle("添加分享");
            mJkid = getIntent().getIntExtra("jkid",-1);
            if (mJkid == -1){
                ToastUtils.showToast(getApplicationContext(),"数据异常");
                finish();
                return;
            }
            // Add mode starts at "0", matching the checkbox's unchecked state.
            mHf = "0";
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mLine = findViewById(R.id.activity_jk2_add_share_line);
        mLine2 = findViewById(R.id.activity_jk2_add_share_line2);
        mBtnSubmit = findViewById(R.id.activity_jk2_add_share_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mCbHf = findViewById(R.id.activity_jk2_cb_hf);
        // Keeps mHf in step with the checkbox, so ticking it makes the next submit send "1" and
        // unticking sends "0".
        mCbHf.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                mHf = "1";
            }else {
                mHf = "0";
            }
        });
        mEditUsername = findViewById(R.id.activity_jk2_add_share_edit_username);
        // Colours the underline view mLine while the username field has focus and turns it black
        // when focus leaves; the xm field does the same with mLine2.
        mEditUsername.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                mLine.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorK));
            }else {
                mLine.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
            }
        });
        mEditXm = findViewById(R.id.activity_jk2_add_share_edit_xm);
        mEditXm.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                mLine2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorK));
            }else {
                mLine2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
            }
        });
    }

    @Override
    public void initEvent() {
        // Must run after initView because it writes to views. setChecked fires the listener above,
        // which rewrites mHf with the same value it already holds.
        if (isEdit){
            if (mHf.equals("1")){
                mCbHf.setChecked(true);
            }else {
                mCbHf.setChecked(false);
            }
            mEditUsername.setText(mUsername);
            // In edit mode the account cannot be changed, because jk_fx_edit sends only the share
            // id, the name and the hf flag.
            mEditUsername.setFocusable(false);
            mEditUsername.setFocusableInTouchMode(false);

            mEditXm.setText(mXm);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_jk2_add_share_btn_submit:
                if (isConfirmOk()){
                    if (isEdit){
                        jk_fx_edit(mFxid,mEditXm.getText().toString(),mHf);
                    }else {
                        // The share time sj is the current moment, formatted by
                        // TimeUtils.getDateStr with a null second argument.
                        jk_fx_add(mJkid,mEditUsername.getText().toString(),mEditXm.getText().toString(),TimeUtils.getDateStr(new Date(),null),mHf);
                    }
                }
                break;
        }
    }



    private void jk_fx_add(int jkid,String username,String xm,String sj,String hf){
        if (NetUtils.isConnected(getApplicationContext())){
            mProbarDialog.show();
            // Disabling the button blocks double submits. Only onError re-enables it; after a
            // success it stays disabled until the popup callback finishes the activity.
            mBtnSubmit.setEnabled(false);
            Globle_Jk.jk_fx_add(getApplicationContext(),String.valueOf(jkid), username, xm, sj, hf, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object o) {
                    // The callback may arrive off the main thread, so every view change is posted
                    // through runOnUiThread.
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        // Listeners such as the share list learn of the change from this event.
                        // The activity's own empty onEvent also receives it and ignores it.
                        EventBus.getDefault().post(new UpdateJkAddShareEvent());
                        new StatusPopupWindow(Jk2AddShareActivity.this)
                                .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                .setContentText(msg)
                                .setCallback(() -> finish())
                                .showPopupWindow();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        mBtnSubmit.setEnabled(true);
                        ToastUtils.showToast(getApplicationContext(),msg);
                    });
                }
            });

        }else {
            // With no connection nothing is sent and the button was never disabled, so the user
            // can try again.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Follows the same flow as jk_fx_add, but sends the share id fxid, the name from the xm field
     * and the hf flag instead of creating a record.
     */
    private void jk_fx_edit(int fxid,String name,String hf){
        if (NetUtils.isConnected(getApplicationContext())){
            mProbarDialog.show();
            mBtnSubmit.setEnabled(false);
            Globle_Jk.jk_fx_edit(getApplicationContext(), String.valueOf(fxid), name, hf, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object o) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        EventBus.getDefault().post(new UpdateJkAddShareEvent());
                        new StatusPopupWindow(Jk2AddShareActivity.this)
                                .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                .setContentText(msg)
                                .setCallback(() -> finish())
                                .showPopupWindow();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        mBtnSubmit.setEnabled(true);
                        ToastUtils.showToast(getApplicationContext(),msg);
                    });
                }
            });

        }else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateJkAddShareEvent event) {

    }

    private boolean isConfirmOk() {
        String username = mEditUsername.getText().toString();
        // Accounts shorter than six characters are rejected: "12345" fails and "123456" passes. In
        // edit mode the check runs on the locked, pre-filled account.
        if (TextUtils.isEmpty(username) || username.length()<6){
            new StatusPopupWindow(this)
                    .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                    .setContentText("账号不正确")
                    .showPopupWindow();
            return false;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lets the user tap outside a focused text field to dismiss the keyboard.
        View view = getCurrentFocus();
        if (view != null && view instanceof EditText){
            Rect r = new Rect();  //获取聚焦的view的区域坐标
            view.getGlobalVisibleRect(r);
            // Raw coordinates are screen-based, matching the global rectangle, so both are
            // compared in the same coordinate space.
            if (!r.contains((int)ev.getRawX(),(int)ev.getRawY())){   //如果点击的区域不是聚焦的EditText则清除焦点
                // Clearing focus also triggers the focus listeners, which turn the field's
                // underline black.
                view.clearFocus();
                //隐藏软键盘
                InputMethodManager im =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
            }
        }
        // The event is always passed on, so the tapped view still receives its click after the
        // keyboard closes.
        return super.dispatchTouchEvent(ev);
    }
}
