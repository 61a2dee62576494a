/*
 * Shows a form for adding or editing one main-cable record and sends it to the server through
 * Globle_Kd. The "id" extra chooses the mode: -1 means add under the "dwid" unit, and any other
 * value means edit that record with the number field locked. The status options load first, and in
 * edit mode the record's details are fetched only after they arrive, so its status can be matched
 * to a spinner entry. Submit checks that number and name are filled, then calls add or update;
 * success returns RESULT_OK and closes the screen.
 */
package org.linphone.activity.kd;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdOptionBean;
import org.linphone.beans.kd.KdZlBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.LtBaseUtils;

public class KdZlDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text inputs for number, name, unit id and remark; in edit mode the number is filled from the
     * server and cannot be edited.
     */
    private EditText mEditBh, mEditName, mEditSldwid, mEditBz;
    private TextView mBtnSubmit;
    private Spinner mSpinnerZt;
    private ArrayAdapter<String> mZtAdapter;

    /**
     * Status option texts backing the spinner adapter; refilled in place from the options request.
     */
    private List<String> mZtList = new ArrayList<>();

    /**
     * mId is -1 in add mode; mDwid is only sent when adding.
     */
    private int mId, mDwid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("主缆管理");
        mId = getIntent().getIntExtra("id", -1);
        mDwid = getIntent().getIntExtra("dwid", -1);

        // The screen only closes here when both extras are missing, so an add call without an id
        // still opens as long as a dwid is given.
        if (mId == -1&&mDwid==-1) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }

        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_zl_detail;
    }

    @Override
    public void initView() {
        mEditBh = findViewById(R.id.activity_kd_zl_detail_edit_bh);
        mEditName = findViewById(R.id.activity_kd_zl_detail_edit_name);
        mEditSldwid = findViewById(R.id.activity_kd_zl_detail_edit_sldwid);
        mEditBz = findViewById(R.id.activity_kd_zl_detail_edit_bz);

        mBtnSubmit = findViewById(R.id.activity_kd_zl_detail_btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mSpinnerZt = findViewById(R.id.activity_kd_zl_detail_spinner_zt);
        // The adapter shares mZtList, so clearing and refilling that list and then calling
        // notifyDataSetChanged updates the spinner without a new adapter.
        mZtAdapter = new ArrayAdapter<>(this, R.layout.lcspinner_bg, mZtList);
        mZtAdapter = new ArrayAdapter<>(this, R.layout.lcspinner_bg, mZtList);
        mSpinnerZt.setAdapter(mZtAdapter);
    }

    @Override
    public void initEvent() {
        if (mId == -1) {
            mBtnSubmit.setText("确定添加");
        } else {
            mEditBh.setEnabled(false);
            mBtnSubmit.setText("确定修改");
        }
        // Must run after the mode is set, because the options callback reads mId to decide whether
        // to load an existing record.
        kd_lx_option();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_zl_detail_btn_submit://确定
                if (isSubmitOk()) {
                    if (mId == -1) {//添加
                        String bh=mEditBh.getText().toString();
                        String name = mEditName .getText().toString();
                        String bz = mEditBz .getText().toString();
                        String sldwid = mEditSldwid.getText().toString();
                        // No value for mfpid is collected on this screen; an empty string is
                        // always sent.
                        String mfpid = "";
                        // Spinner.getSelectedItem returns null when no status options were loaded,
                        // so zt can be null.
                        String zt = (String) mSpinnerZt.getSelectedItem();
                        kd_zl_add(mDwid,bh,name,bz,sldwid,mfpid,zt);
                    } else {//更改
                        String name = mEditName .getText().toString();
                        String bz = mEditBz .getText().toString();
                        String sldwid = mEditSldwid.getText().toString();
                        String mfpid = "";
                        String zt = (String) mSpinnerZt.getSelectedItem();
                        kd_zl_upd(mId,name,bz,sldwid,mfpid,zt);
                    }
                }
                break;
        }
    }

    /**
     * 获取状态选择项
     */
    private void kd_lx_option() {
        if (NetworkUtils.isConnected()) {
            Globle_Kd.kd_lx_option(getApplicationContext(), new NormalDataCallbackListener<KdOptionBean>() {
                @Override
                public void onSuccess(String msg, KdOptionBean bean) {
                    // The list is replaced in place because the adapter holds this same list
                    // object.
                    mZtList.clear();
                    mZtList.addAll(bean.getZt());

                    runOnUiThread(() -> {
                        mZtAdapter.notifyDataSetChanged();
                        // Loading the detail only now ensures mZtList is filled when showDetail
                        // searches it for the record's status.
                        if (mId != -1) kd_zl(mId);
                    });
                }

                @Override
                public void onError(String err) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showErrorPrompt(err);
                        // Without status options the form cannot be completed, so a failure closes
                        // the screen.
                        finish();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 获取主缆详情
     */
    private void kd_zl(int id) {
        if (NetworkUtils.isConnected()) {
            Globle_Kd.kd_zl(getApplicationContext(), id + "", new NormalDataCallbackListener<KdZlBean>() {
                @Override
                public void onSuccess(String msg, KdZlBean bean) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // UI thread is required because showDetail writes to views and the
                            // spinner.
                            showDetail(bean);
                        }
                    });
                }

                @Override
                public void onError(String err) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showErrorPrompt(err);
                        finish();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 添加主缆
     */
    private void kd_zl_add(int dwid, String bh, String name, String bz, String sldwid, String mfpid, String zt) {
        if (NetworkUtils.isConnected()) {
            Globle_Kd.kd_zl_add(getApplicationContext(), dwid+"", bh, name, bz, sldwid, mfpid, zt, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object o) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(msg);
                        setResult(RESULT_OK);
                        finish();
                    });
                }

                @Override
                public void onError(String err) {
                    // Unlike the options and detail requests, a failed save leaves the screen open
                    // with the entered values, so the user can submit again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(err);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 修改主缆
     */
    private void kd_zl_upd(int zl_id, String name, String bz, String sldwid, String mfpid, String zt) {
        if (NetworkUtils.isConnected()) {
            Globle_Kd.kd_zl_upd(getApplicationContext(), zl_id+"", name, bz, sldwid, mfpid, zt, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object o) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(msg);
                        setResult(RESULT_OK);
                        finish();
                    });
                }

                @Override
                public void onError(String err) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(err);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void showDetail(KdZlBean bean) {
        mEditBh.setText(bean.getBh());
        mEditName.setText(bean.getName());
        mEditSldwid.setText(bean.getSl_dwid()+"");
        // Selects the first option whose text equals the record's status; if none matches, the
        // spinner keeps its current selection.
        for(int i=0;i<mZtList.size();i++){
            if(bean.getZt().equals(mZtList.get(i))){
                mSpinnerZt.setSelection(i);
                break;
            }
        }
        mEditBz.setText(bean.getBz());
    }

    /**
     * 配置是否全部填写
     */
    private boolean isSubmitOk() {
        // Each empty required field adds its own line to the message, so both problems are
        // reported together.
        boolean flag=true;
        StringBuilder builder = new StringBuilder();

        if (TextUtils.isEmpty(mEditBh.getText().toString())) {
            builder.append("未填写编号");
            builder.append("\n");
            flag = false;
        }
        if (TextUtils.isEmpty(mEditName.getText().toString())) {
            builder.append("未填写名称");
            builder.append("\n");
            flag = false;
        }

        if (!flag){
            StatusPopupWindow popupWindow = new StatusPopupWindow(this);
            // Each message ends with a newline, so cutting the last character drops only the
            // trailing one: with both fields empty the text becomes two lines with no blank line
            // after. This only runs when flag is false, so the builder is never empty here.
            popupWindow.setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText(builder.toString().substring(0, builder.length() - 1)).showPopupWindow();
        }
        return flag;
    }

    /**
     * 点击空白隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checking before super means a tap outside the field hides the keyboard and is still
        // passed on as usual.
        paoEditLostFocus(event);
        return super.dispatchTouchEvent(event);
    }

    private void paoEditLostFocus(MotionEvent event) {
        View view = getCurrentFocus();
        if (view instanceof EditText) {
            Rect outRect = new Rect();
            view.getGlobalVisibleRect(outRect);
            // The focused field's visible rectangle is compared with the raw touch point; a touch
            // inside keeps focus and the keyboard.
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }
}
