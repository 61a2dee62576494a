/*
 * Collects the fields of a new rent or buy request and submits them. initView sets up four
 * spinners and eight text fields. Tapping submit runs isSubmitOk, which reads each control in
 * order into the string fields and stops with a failure popup at the first unselected or empty
 * value. Only when every check passes does qzqg_add send those fields through Globle_Fcw; on
 * success, dismissing the popup sets RESULT_OK and closes the screen. A touch outside a focused
 * EditText also clears its focus and hides the keyboard.
 */
package org.linphone.activity.fcw_v2;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import com.example.ltlinphone.R;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.QzqgListBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class QzqgPublishActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBtnSubmit;
    private ProbarDialog mProbarDialog;
    private EditText mEditWz, mEditMj1, mEditMj2, mEditJg1, mEditJg2, mEditLxr, mEditLxdh, mEditBz;
    private AppCompatSpinner mLxSpinner, mYhsfSpinner, mHxSpinner, mDqSpinner;
    private SwitchCompat mSwitchSfjszj;
    private ArrayAdapter mLxAdapter, mHxAdapter, mDqAdapter, mYhsfAdapter;
    private StatusPopupWindow mPopWin;
    /**
     * Submitted values. isSubmitOk fills them just before qzqg_add is called with them, and they
     * keep the last attempt's values between taps.
     */
    private String mLx = "", mDq = "", mSfjszj = "", mYhsf = "", mLxr = "", mLxdh = "",
            mWz = "", mHx = "", mMj1 = "", mMj2 = "", mJg1 = "", mJg2 = "", mBz = "";
    private TextView mTextJgUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("发布需求合作");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qzqg_publish;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mPopWin = new StatusPopupWindow(this);
        mBtnSubmit = findViewById(R.id.activity_qzqg_publish_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mEditWz = findViewById(R.id.activity_qzqg_publish_edit_wz);
        mEditMj1 = findViewById(R.id.activity_qzqg_publish_edit_mj1);
        mEditMj2 = findViewById(R.id.activity_qzqg_publish_edit_mj2);
        mEditJg1 = findViewById(R.id.activity_qzqg_publish_edit_jg1);
        mEditJg2 = findViewById(R.id.activity_qzqg_publish_edit_jg2);
        mEditLxr = findViewById(R.id.activity_qzqg_publish_edit_lxr);
        mEditLxdh = findViewById(R.id.activity_qzqg_publish_edit_lxdh);
        mEditBz = findViewById(R.id.activity_qzqg_publish_edit_bz);
        mSwitchSfjszj = findViewById(R.id.activity_qzqg_publish_switch_sfjszj);
        // Unit label shown after the price fields. It changes with the selected request type.
        mTextJgUnit = findViewById(R.id.activity_qzqg_publish_text_jg_unit);
        mLxSpinner = findViewById(R.id.activity_qzqg_publish_spinner_lx);
        mLxAdapter = Globle_Fcw.getSpinnerAdapterStyleNormal(this, new String[]{"求租","求购"});
        mLxSpinner.setAdapter(mLxAdapter);
        mLxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 (求租) clears the unit label, position 1 (求购) sets 元, and any other
                // position sets 万元.
                if (position == 0) {
                    mTextJgUnit.setText("");
                } else if (position == 1) {
                    mTextJgUnit.setText("元");
                } else {
                    mTextJgUnit.setText("万元");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mYhsfSpinner = findViewById(R.id.activity_qzqg_publish_spinner_yhsf);
        mYhsfAdapter = Globle_Fcw.getSpinnerAdapterStyleNormal(this, new String[]{"个人", "经纪人"});
        mYhsfSpinner.setAdapter(mYhsfAdapter);
        mHxSpinner = findViewById(R.id.activity_qzqg_publish_spinner_hx);
        // The chosen label itself is what qzqg_add sends, so these strings are the submitted
        // layout values.
        mHxAdapter = Globle_Fcw.getSpinnerAdapterStyleNormal(this, new String[]{"一室", "二室", "三室", "四室",
                "五室", "六室以上", "跃层楼", "复式", "别墅", "写字楼", "厂房", "店面", "储藏间", "车库", "地下车位", "整栋楼", "仓库", "空地", "其它"});
        mHxSpinner.setAdapter(mHxAdapter);
        mDqSpinner = findViewById(R.id.activity_qzqg_publish_spinner_dq);
        // As with the layout spinner, the selected district label is sent as typed here.
        mDqAdapter = Globle_Fcw.getSpinnerAdapterStyleNormal(this, new String[]{"鲤城区", "丰泽区",
                "洛江区", "泉港区", "惠安县", "安溪县", "永春县", "德化县", "石狮市", "晋江市"});
        mDqSpinner.setAdapter(mDqAdapter);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_qzqg_publish_btn_submit:
                // Submission goes ahead only after isSubmitOk has filled every field, and the
                // fields, not the controls, are what is sent.
                if (isSubmitOk()) qzqg_add(mLx, mDq, mSfjszj, mYhsf, mLxr, mLxdh, mWz, mHx, mMj1, mMj2, mJg1, mJg2, mBz);
                break;
        }
    }

    /**
     * 发布求租求购信息
     *
     * @param lx     交易类型 （求售、求租）
     * @param dq     位置所在区域
     * @param sfjszj 是否接受中介
     * @param yhsf   用户身份（个人、经纪人）
     * @param lxr    联系人
     * @param lxdh   联系电话
     * @param wz     房源位置
     * @param hx     户型
     * @param mj1    最小面积
     * @param mj2    最大面积
     * @param jg1    最低价格
     * @param jg2    最高价格
     * @param bz     备注
     */
    private void qzqg_add(final String lx,
                          final String dq,
                          final String sfjszj,
                          final String yhsf,
                          final String lxr,
                          final String lxdh,
                          final String wz,
                          final String hx,
                          final String mj1,
                          final String mj2,
                          final String jg1,
                          final String jg2,
                          final String bz) {
        // Offline, nothing is sent and the entered values stay in the form.
        if (NetUtils.isConnected(getApplicationContext())) {
            // Shown until either callback dismisses it on the UI thread.
            mProbarDialog.show();
            Globle_Fcw.qzqg_add(getApplicationContext(), lx, dq, sfjszj, yhsf, lxr, lxdh, wz, hx, mj1, mj2, jg1, jg2, bz, new NormalDataCallbackListener<List<QzqgListBean>>() {
                @Override
                public void onSuccess(final String msg, List<QzqgListBean> list) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // The screen closes only after the success popup is dismissed, not
                            // here.
                            showSuccessView(msg);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // On failure the form stays open with its values, so the user can
                            // submit again.
                            showErrorView(msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    //提交信息前检查各控件状态
    private boolean isSubmitOk() {
        // Reads the spinner's label, and a selection equal to 请选择 fails the check.
        mLx = mLxSpinner.getSelectedItem().toString();
        if (mLx.equals("请选择")) {
            showErrorView("未选择需求");
            return false;
        } else if (mLx.equals("求购")) {
            mLx = "求售";
        }
        mYhsf = mYhsfSpinner.getSelectedItem().toString();
        if (mYhsf.equals("请选择")) {
            showErrorView("未选择用户类型");
            return false;
        }
        mHx = mHxSpinner.getSelectedItem().toString();
        if (mHx.equals("请选择")) {
            showErrorView("未选择户型");
            return false;
        }
        mDq = mDqSpinner.getSelectedItem().toString();
        if (mDq.equals("请选择")) {
            showErrorView("未选择位置区域");
            return false;
        }
        // Text fields are checked only for being empty; whatever they hold is sent as typed.
        mWz = mEditWz.getText().toString();
        if (TextUtils.isEmpty(mWz)) {
            // Shows the same failure popup that showErrorView would.
            mPopWin.setContentText("未填写房源位置").setType(StatusPopupWindow.Type.POP_TYPE_FAIL).showPopupWindow();
            return false;
        }
        mMj1 = mEditMj1.getText().toString();
        if (TextUtils.isEmpty(mMj1)) {
            showErrorView("未填写最小面积");
            return false;
        }
        mMj2 = mEditMj2.getText().toString();
        if (TextUtils.isEmpty(mMj2)) {
            showErrorView("未填写最大面积");
            return false;
        }
        mJg1 = mEditJg1.getText().toString();
        if (TextUtils.isEmpty(mJg1)) {
            showErrorView("未填写最低价格");
            return false;
        }
        mJg2 = mEditJg2.getText().toString();
        if (TextUtils.isEmpty(mJg2)) {
            showErrorView("未填写最高价格");
            return false;
        }
        mLxr = mEditLxr.getText().toString();
        if (TextUtils.isEmpty(mLxr)) {
            showErrorView("未填写联系人姓名");
            return false;
        }
        mLxdh = mEditLxdh.getText().toString();
        if (TextUtils.isEmpty(mLxdh)) {
            showErrorView("未填写联系电话");
            return false;
        }
        // On maps to 接受 and off to 拒绝. The switch has no unset state, so it needs no check.
        mSfjszj = mSwitchSfjszj.isChecked() ? "接受" : "拒绝";
        Logger.v("***:" + mSfjszj);
        // The remark is optional and may be sent as an empty string.
        mBz = mEditBz.getText().toString();
        return true;
    }

    private void showErrorView(String msg) {
        mPopWin.setContentText(msg).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).showPopupWindow();
    }

    //显示信息填写成功
    private void showSuccessView(String msg) {
        // On dismissal the popup reports RESULT_OK to the caller and closes this screen, so the
        // user sees the message first.
        mPopWin.setContentText(msg)
                .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                .setCallback(new StatusPopupWindow.CallBack() {
                    @Override
                    public void onDismiss() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }).showPopupWindow();
    }

    //点击当前EditText以外的区域时隐藏键盘，并清除焦点
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null && v instanceof EditText) {
            Rect r = new Rect();
            // The global visible rect and the raw touch coordinates are both in screen space, so
            // they can be compared directly.
            v.getGlobalVisibleRect(r);
            if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touch that hid the keyboard still reaches the view
        // under it.
        return super.dispatchTouchEvent(ev);
    }
}
