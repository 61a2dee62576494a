/*
 * Lets the user fill in old, new and confirmation password fields and checks them against the
 * locally stored user before showing a success popup. Each field has a clear icon, and a
 * TextWatcher keeps the icon's visibility in step with whether the field holds text. Tapping the
 * icon empties the field and refocuses it, and the same watcher then hides the icon. Submitting
 * runs isSubmitOk, which shows a fail popup listing every empty field at once, or else the first
 * rule the new password breaks. When it returns true, onClick shows a success popup and changes
 * nothing else.
 */
package org.linphone.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.pop.StatusPopupWindow;

public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mBtnOldDel;
    private ImageView mBtnNewDel;
    private ImageView mBtnVerifyDel;
    private EditText mEditOld;
    private EditText mEditNew;
    private EditText mEditVerify;
    private TextView mBtnSubmit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("修改密码");
        // initView must run before any click is handled, because onClick and isSubmitOk read the
        // view fields it assigns.
        initView();
        initEvent();
    }
    @Override
    public void initView() {
        mBtnOldDel = findViewById(R.id.activity_password_setting_btn_old_del);
        mBtnOldDel.setOnClickListener(this);
        mBtnNewDel = findViewById(R.id.activity_password_setting_btn_new_del);
        mBtnNewDel.setOnClickListener(this);
        mBtnVerifyDel = findViewById(R.id.activity_password_setting_btn_verify_del);
        mBtnVerifyDel.setOnClickListener(this);
        mBtnSubmit = findViewById(R.id.activity_password_setting_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mEditOld = findViewById(R.id.activity_password_setting_edit_old);
        mEditOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon while the field holds at least one character and hides it
                // with GONE when it is empty, so setText("") from onClick also hides it.
                if (s.toString().length()>0){
                    mBtnOldDel.setVisibility(View.VISIBLE);
                }else{
                    mBtnOldDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditNew = findViewById(R.id.activity_password_setting_edit_new);
        mEditNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same visibility rule as the old-password field, applied to the new-password
                // clear icon.
                if (s.toString().length()>0){
                    mBtnNewDel.setVisibility(View.VISIBLE);
                }else{
                    mBtnNewDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditVerify = findViewById(R.id.activity_password_setting_edit_verify);
        mEditVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same visibility rule again, for the confirmation field's clear icon.
                if (s.toString().length()>0){
                    mBtnVerifyDel.setVisibility(View.VISIBLE);
                }else{
                    mBtnVerifyDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_password_setting_btn_old_del:
                // Clearing the text fires onTextChanged with an empty string, which hides this
                // icon; requestFocus leaves the cursor in the emptied field.
                mEditOld.setText("");
                mEditOld.requestFocus();
                break;
            case R.id.activity_password_setting_btn_new_del:
                mEditNew.setText("");
                mEditNew.requestFocus();
                break;
            case R.id.activity_password_setting_btn_verify_del:
                mEditVerify.setText("");
                mEditVerify.requestFocus();
                break;
            case R.id.activity_password_setting_btn_submit:
                // The success popup appears only when isSubmitOk passed every check; on failure
                // that method has already shown its own fail popup.
                if (isSubmitOk()){
                    StatusPopupWindow window = new StatusPopupWindow(this);
                    window.setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS).setContentText("修改成功").showPopupWindow();
                }
                break;
        }
    }
    /**
     * Returns true only when all three fields are non-empty, a local user exists and the new
     * password passes every later rule. The first phase tests each field for emptiness and
     * collects one line per empty field, so an empty old field plus an empty confirmation field
     * gives two lines. The second phase runs only when no field was empty and adds at most one
     * message.
     */
    private boolean isSubmitOk(){
        StringBuilder stringBuilder = new StringBuilder();
        boolean isSubmit = true;
        String oldstr = mEditOld.getText().toString();
        String newstr = mEditNew.getText().toString();
        String verifystr = mEditVerify.getText().toString();
        if (TextUtils.isEmpty(oldstr)){
            stringBuilder.append("原密码不能为空");
            stringBuilder.append("\n");
            isSubmit = false;
        }
        if (TextUtils.isEmpty(newstr)){
            stringBuilder.append("新密码不能为空");
            stringBuilder.append("\n");
            isSubmit = false;
        }
        if (TextUtils.isEmpty(verifystr)){
            stringBuilder.append("确认新密码不能为空");
            stringBuilder.append("\n");
            isSubmit = false;
        }
        // isSubmit is false here only after at least one message was appended, so length-1 is
        // never negative.
        if (!isSubmit){
            // drop the trailing newline
            showFailPop(stringBuilder.toString().substring(0,stringBuilder.length()-1));
        }else{
            // Rules run in a fixed order and stop at the first failure: minimum length, then a
            // match with the confirmation, then the old password against the stored one, then old
            // differing from new. For example, a five-character new password "abc12" reports only
            // the length rule, even if the confirmation differs.
            UserBean bean = Globle_Mode.getLocalUser(getApplicationContext());
            if (bean != null){
                if (newstr.length()<6){
                    stringBuilder.append("新密码长度不能少于6个");
                    stringBuilder.append("\n");
                    isSubmit = false;
                }else{
                    if (newstr.equals(verifystr)){
                        if (!oldstr.equals(bean.getPassword())){
                            stringBuilder.append("原密码不正确");
                            stringBuilder.append("\n");
                            isSubmit = false;
                        }else{
                            if (oldstr.equals(newstr)){
                                stringBuilder.append("新密码与旧密码不能相同");
                                stringBuilder.append("\n");
                                isSubmit = false;
                            }
                        }
                    }else{
                        stringBuilder.append("新密码输入不一致");
                        stringBuilder.append("\n");
                        isSubmit = false;
                    }
                }
            }else{
                // Without a stored local user, none of the password rules are checked.
                stringBuilder.append("用户数据异常");
                stringBuilder.append("\n");
                isSubmit = false;
            }
            // Exactly one message was appended in this phase, so the popup shows a single line.
            if (!isSubmit){
                showFailPop(stringBuilder.toString().substring(0,stringBuilder.length()-1));
            }
        }
        return isSubmit;
    }

    /**
     * Builds a new fail-type StatusPopupWindow on each call and shows the given text in it.
     */
    private void showFailPop(String error){
        StatusPopupWindow window = new StatusPopupWindow(this);
        window.setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText(error).showPopupWindow();
    }
}
