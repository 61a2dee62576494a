/*
 * Edits one bm value through a single text field: add mode when no RcwBmBean arrives under the
 * "bean" extra, edit mode when one does. onCreate reads the bean first, then initBar builds the
 * toolbar save button, initView wires the field and delete button, and initEvent fills them for
 * edit mode. That order matters because initEvent uses views the earlier steps create. Save runs
 * isSubmitOk, then the Globle_Rcw add or update request. Delete asks for confirmation before its
 * request. Each successful request sets RESULT_OK and finishes.
 */
package org.linphone.activity.rcw.qy;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.RcwBmBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class RcwBmAddActivity extends BaseActivity implements View.OnClickListener {
    private ProbarDialog mProbarDialog;

    private EditText mEditBm;
    private TextView mTextErrorBm;
    private TextView mBtnAdd;
    private TextView mBtnDel;

    /**
     * Null in add mode; in edit mode it holds the bean from the caller, whose id is sent with the
     * update and delete requests.
     */
    private RcwBmBean mBean;

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        // Read before any init step, because the save handler built in initBar and the branch in
        // initEvent both depend on whether it is null.
        mBean = getIntent().getParcelableExtra("bean");

        initBar();
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_bm_add;
    }

    private void initBar() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        mBtnAdd = new TextView(this);
        mBtnAdd.setLayoutParams(params);
        int allPadding = DimenUtils.dp2px(getApplicationContext(), 8);
        // Vertical padding is half the horizontal padding by integer division, so an odd pixel
        // value such as 21 gives 10 on top and bottom.
        mBtnAdd.setPadding(allPadding, allPadding / 2, allPadding, allPadding / 2);
        mBtnAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mBtnAdd.setBackgroundResource(R.drawable.btn_trans_selector);
        mBtnAdd.setText("保存");
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSubmitOk also shows or hides the error label, so a blank field shows the error
                // and sends no request.
                if(isSubmitOk()) {
                    // The bean's presence picks between creating a new entry and updating the
                    // existing id; the field text is sent as typed, without trimming.
                    if(mBean == null) {
                        // 增加部门
                        qybm_add(mEditBm.getText().toString());
                    }else{
                        // 编辑部门
                        qybm_upd(mBean.getId(), mEditBm.getText().toString());
                    }
                }
            }
        });
        // Starts disabled because the field is empty in add mode; initEvent re-enables it in edit
        // mode after filling the field.
        setSaveButtonEnable(false);
        getToolBar().setCustomView(mBtnAdd);
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);

        mTextErrorBm = findViewById(R.id.activity_rcw_bm_add_text_bm_error);
        mEditBm = findViewById(R.id.activity_rcw_bm_add_edit_bm);
        mEditBm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even a single space, enables save; only a completely empty
                // field disables it.
                boolean enable = false;
                if(s.length() != 0) {
                    enable = true;
                }
                setSaveButtonEnable(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBtnDel = findViewById(R.id.activity_rcw_bm_add_btn_del);
        mBtnDel.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // In edit mode, setText fires the watcher above, and the explicit enable after it keeps
        // save usable even if the stored bm text is empty.
        if(mBean != null) {
            mBtnDel.setVisibility(View.VISIBLE);
            getToolBar().setTitle("部门编辑");
            mEditBm.setText(mBean.getBm());
            setSaveButtonEnable(true);
        }else{
            // Hidden in add mode, so the delete dialog, which reads mBean's id, can only be opened
            // for an existing entry.
            mBtnDel.setVisibility(View.GONE);
            getToolBar().setTitle("部门添加");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_rcw_bm_add_btn_del) {
            // Deletion runs only from the positive button; the negative button just closes the
            // dialog.
            new MaterialDialog.Builder(this)
                    .title("删除")
                    .content("确定删除该部门吗?")
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            qybm_del(mBean.getId());
                        }
                    })
                    .negativeText("取消")
                    .negativeColorRes(R.color.text_color_hint)
                    .build().show();
        }
    }

    /**
     * Checks connectivity first: offline, only a network toast appears and no progress dialog
     * opens. Online, the progress dialog stays up until one of the callbacks dismisses it.
     */
    private void qybm_add(String bm) {
        if(NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Rcw.qybm_add(getApplicationContext(), bm, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object data) {
                    // runOnUiThread makes the dismiss, toast and finish calls run on the main
                    // thread, whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                            // RESULT_OK tells the launching screen, such as RcwBmManageActivity,
                            // to reload its list.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    // On error the screen stays open with the typed text, so the user can retry.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Same flow as qybm_add, but the bean id is also sent, converted to a string; for example, id
     * 12 is sent as "12".
     */
    private void qybm_upd(int id, String bm) {
        if(NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Rcw.qybm_upd(getApplicationContext(), String.valueOf(id), bm, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Same connectivity, progress and result handling as the other two requests; it is reached
     * only from the confirmation dialog in edit mode.
     */
    private void qybm_del(int id) {
        if(NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Rcw.qybm_del(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 保存按钮状态
     */
    private void setSaveButtonEnable(boolean enable) {
        // Enabled state and text colour change together, so a disabled button also looks inactive.
        mBtnAdd.setEnabled(enable);
        if(enable) {
            mBtnAdd.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
        }else{
            mBtnAdd.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_hint));
        }
    }

    /**
     * Only an empty field fails; whitespace-only input passes. The error label's visibility is
     * updated on every call, so a later valid submit hides it again.
     */
    private boolean isSubmitOk() {
        String jgmc  = mEditBm.getText().toString();
        boolean ok   = true;
        if(TextUtils.isEmpty(jgmc)) {
            mTextErrorBm.setVisibility(View.VISIBLE);
            ok = false;
        }else{
            mTextErrorBm.setVisibility(View.GONE);
        }
        return ok;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When an EditText has focus, the touch's raw coordinates are compared with the rectangle
        // from getGlobalVisibleRect; a touch outside it clears focus and hides the soft keyboard.
        View v = getCurrentFocus();
        if (v != null && (v instanceof EditText)) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                // 清除焦点
                v.clearFocus();
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view it landed on.
        return super.dispatchTouchEvent(event);
    }
}
