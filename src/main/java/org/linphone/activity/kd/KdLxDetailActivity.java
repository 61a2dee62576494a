/*
 * Screen for adding a cable-core record or editing an existing one, chosen by whether an "id"
 * extra was passed. onCreate reads the extras, initView wires the form, and initEvent starts
 * kd_lx_option to fill both spinners. Only after those options arrive, and only in edit mode, is
 * kd_lx called, so showDetail can match the saved values against filled lists. The submit button
 * reads the form and calls either kd_lx_add or kd_lx_upd; on success either one sets RESULT_OK and
 * closes the screen.
 */
package org.linphone.activity.kd;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdLxBean;
import org.linphone.beans.kd.KdOptionBean;
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;

/**
 * 缆芯管理_详情页
 */
public class KdLxDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Two alternative input blocks: the dedicated-line picker and the free-text "other" field. The
     * radio group keeps exactly one of them visible.
     */
    private LinearLayout mLayoutZxyw;
    private LinearLayout mLayoutQtyw;
    private EditText mEditLxbh;
    private EditText mEditQtyw;
    private EditText mEditBz;
    private RadioButton mRb1, mRb2;
    private RadioGroup mRg;
    private Spinner mSpinnerZxyw, mSpinnerZt;
    /**
     * Business-type label sent to the server. The radio listener sets it, and the check at
     * initView's end sets it before any click can happen.
     */
    private String mYwlx;
    private ArrayAdapter<NormalValueBean> mZxywAdapter;
    private ArrayAdapter<String> mZtAdapter;

    /**
     * Raw option beans kept in the same order as mZxywList, so spinner index i maps to
     * mZxywData.get(i) when showDetail matches by id.
     */
    private List<KdOptionBean.ZxywBean> mZxywData = new ArrayList<>();
    private List<NormalValueBean> mZxywList = new ArrayList<>();
    private List<String> mZxywStrList = new ArrayList<>();
    private List<String> mZtList = new ArrayList<>();
    private TextView mBtnSubmit;
    /**
     * Record id to edit; -1 means add mode. mZlid is sent only when adding.
     */
    private int mId;
    private int mZlid;
    private ProbarDialog mProbarDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_lx_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("缆芯管理");
        // A missing "id" extra yields -1, which selects add mode throughout the screen.
        mId = getIntent().getIntExtra("id", -1);
        mZlid = getIntent().getIntExtra("zlid", -1);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mProbarDialog.setCancelable(true);
        mLayoutZxyw = findViewById(R.id.activity_kd_lx_detail_layout_zxyw);
        mLayoutQtyw = findViewById(R.id.activity_kd_lx_detail_layout_qtyw);
        mEditLxbh = findViewById(R.id.activity_kd_lx_detail_edit_lxbh);
        mEditQtyw = findViewById(R.id.activity_kd_lx_detail_edit_qtyw);
        mEditBz = findViewById(R.id.activity_kd_lx_detail_edit_bz);
        mBtnSubmit = findViewById(R.id.activity_kd_lx_detail_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mRg = findViewById(R.id.activity_kd_lx_detail_rg);
        mRb1 = findViewById(R.id.activity_kd_lx_detail_rb_1);
        mRb2 = findViewById(R.id.activity_kd_lx_detail_rb_2);
        // Choosing a type switches the visible input block and records the label that onClick
        // later sends.
        mRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.activity_kd_lx_detail_rb_1:
                    //专线
                    mYwlx = "专线";
                    mLayoutZxyw.setVisibility(View.VISIBLE);
                    mLayoutQtyw.setVisibility(View.GONE);
                    break;
                case R.id.activity_kd_lx_detail_rb_2:
                    //其他
                    mYwlx = "其他";
                    mLayoutZxyw.setVisibility(View.GONE);
                    mLayoutQtyw.setVisibility(View.VISIBLE);
                    break;
            }
        });
        // Checking the second button fires the listener above. The screen therefore starts in "其他"
        // mode with the free-text block shown and mYwlx non-null.
        mRb2.setChecked(true);


        mSpinnerZxyw = findViewById(R.id.activity_kd_lx_detail_spinner_zxyw);
        // The adapter keeps a reference to mZxywList, so kd_lx_option fills that list in place and
        // then only calls notifyDataSetChanged.
        mZxywAdapter = new ArrayAdapter<>(this, R.layout.lcspinner_bg, mZxywList);
        mZxywAdapter.setDropDownViewResource(R.layout.lcmyspinner_dropdown);
        mSpinnerZxyw.setAdapter(mZxywAdapter);

        mSpinnerZt = findViewById(R.id.activity_kd_lx_detail_spinner_zt);
        // Bound to mZtList the same way; the status strings are filled in place later.
        mZtAdapter = new ArrayAdapter<>(this, R.layout.lcspinner_bg, mZtList);
        mSpinnerZt.setAdapter(mZtAdapter);


    }

    @Override
    public void initEvent() {
        // Chooses the button label for the mode.
        if (mId == -1) {
            //新增页
            mBtnSubmit.setText("确定添加");
        } else {
            //详情页
            mEditLxbh.setEnabled(false);
            mBtnSubmit.setText("确定修改");
        }
        //请求界面数据
        kd_lx_option();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_lx_detail_btn_submit:
                //确定
                String zxywId = "";
                String qtywVal = "";
                // Only the field for the chosen type is sent; the other goes as an empty string.
                // For example, "专线" with a selected option whose value is "12" gives zxywId "12"
                // and qtywVal "".
                if (mYwlx.equals("专线")) {
                    NormalValueBean zxyw = (NormalValueBean) mSpinnerZxyw.getSelectedItem();
                    // An empty spinner returns no selected item, and the id then becomes "".
                    zxywId = zxyw == null ? "" : zxyw.getVal();
                    qtywVal = "";
                } else {
                    zxywId = "";
                    qtywVal = mEditQtyw.getText().toString();
                }
                String zt = (String) mSpinnerZt.getSelectedItem();
                String bz = mEditBz.getText().toString();
                String lxbh = mEditLxbh.getText().toString();
                if (mId == -1) {
                    //新增
                    kd_lx_add(mZlid, lxbh, zt, mYwlx, zxywId, qtywVal, bz);
                } else {
                    //修改
                    kd_lx_upd(mId, mYwlx, zxywId, qtywVal, zt, "", "", bz);
                }

                break;
        }
    }


    /**
     * 缆芯信息-选项
     */
    private void kd_lx_option() {
        // When offline, only a prompt is shown and no request is made, so both spinners stay
        // empty.
        if (NetworkUtils.isConnected()) {
            Globle_Kd.kd_lx_option(getApplicationContext(), new NormalDataCallbackListener<KdOptionBean>() {
                @Override
                public void onSuccess(String state, KdOptionBean kdOptionBean) {
                    // Each list is cleared before being refilled, so a repeated load does not
                    // duplicate options. The adapters are then notified on the UI thread.
                    mZxywData.clear();
                    mZxywData.addAll(kdOptionBean.getZxyw());
                    mZxywList.clear();
                    mZxywStrList.clear();
                    for (KdOptionBean.ZxywBean bean : mZxywData
                    ) {
                        mZxywStrList.add(bean.getZxmc());
                        // The numeric id becomes a string value through concatenation. Each bean
                        // adds one entry to each list, keeping every list index-aligned with
                        // mZxywData.
                        mZxywList.add(new NormalValueBean(bean.getZxmc(), bean.getId() + ""));
                    }
                    mZtList.clear();
                    mZtList.addAll(kdOptionBean.getZt());
                    runOnUiThread(() -> {
                        mZxywAdapter.notifyDataSetChanged();
                        mZtAdapter.notifyDataSetChanged();
                        //初始数据
                        if (mId != -1) {
                            kd_lx(mId);
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showErrorPrompt(errorMsg);
                        // Without options the form cannot be filled, so a load failure closes the
                        // screen.
                        finish();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 查看-缆芯信息
     */
    private void kd_lx(int id) {
        if (NetworkUtils.isConnected()) {
            // The id is sent as a string; on success the form is filled on the UI thread.
            Globle_Kd.kd_lx(getApplicationContext(), "" + id, new NormalDataCallbackListener<KdLxBean>() {
                @Override
                public void onSuccess(String s, KdLxBean kdLxBean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //显示详情数据
                            showDetail(kdLxBean);
                        }
                    });
                }

                @Override
                public void onError(String s) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showErrorPrompt(s);
                        finish();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 新增缆芯信息
     */
    private void kd_lx_add(int zlid, String lxbh, String zt, String ywlx, String zxywId, String qtywVal, String bz) {
        if (NetworkUtils.isConnected()) {
            // The progress dialog is dismissed in both callbacks.
            mProbarDialog.show();
            Globle_Kd.kd_lx_add(getApplicationContext(), zlid + "", lxbh, zt, ywlx, zxywId, qtywVal, bz, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String state, Object o) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(state);
                        // On success the caller gets RESULT_OK and the screen closes. On error it
                        // stays open with the entered data so the user can resubmit.
                        setResult(RESULT_OK);
                        finish();
                    });
                }

                @Override
                public void onError(String state) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(state);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 修改缆芯信息
     */
    private void kd_lx_upd(int lxid, String ywlx, String zxywId, String qtywVal, String zt, String sfzybf, String sfzshb, String bz) {
        if (NetworkUtils.isConnected()) {
            // The same dialog and result handling as kd_lx_add applies to updates.
            mProbarDialog.show();
            Globle_Kd.kd_lx_upd(getApplicationContext(), lxid + "", ywlx, zxywId, qtywVal, zt, sfzybf, sfzshb, bz, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String state, Object o) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(state);
                        setResult(RESULT_OK);
                        finish();
                    });
                }

                @Override
                public void onError(String state) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            LtBaseUtils.showErrorPrompt(state);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 显示详情数据
     */
    private void showDetail(KdLxBean bean) {
        mEditLxbh.setText(bean.getLxbh());
        // Only the exact label "专线" selects the dedicated-line branch; any other value is shown as
        // "其他".
        switch (bean.getYwlx()) {
            case "专线":
                //专线
                mRb1.setChecked(true);
                mLayoutZxyw.setVisibility(View.VISIBLE);
                mLayoutQtyw.setVisibility(View.GONE);
                mEditQtyw.setText("");
                // Linear search by id. For example, zxyw_id 7 held by the third option selects
                // index 2. With no match the spinner keeps its current selection.
                for (int i = 0; i < mZxywData.size(); i++) {
                    if (bean.getZxyw_id() == mZxywData.get(i).getId()) {
                        //匹配到zxywId
                        mSpinnerZxyw.setSelection(i);
                        break;
                    }
                }
                break;
            default:
                //其他
                mRb2.setChecked(true);
                mLayoutZxyw.setVisibility(View.GONE);
                mLayoutQtyw.setVisibility(View.VISIBLE);
                mEditQtyw.setText(bean.getQtyw());
                break;
        }
        // The status is matched by equal text, not by id. An unknown status leaves the current
        // selection.
        for (int i = 0; i < mZtList.size(); i++) {
            if (bean.getZt().equals(mZtList.get(i))) {
                mSpinnerZt.setSelection(i);
                break;
            }
        }
        mEditBz.setText(bean.getBz());
    }


    /**
     * 点击edittext外空白处hidekeyboard
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the focused view is an EditText and the touch lands outside its on-screen bounds,
        // focus is cleared and the soft keyboard is hidden. The event is always passed on
        // afterwards.
        View v = getCurrentFocus();
        if (v instanceof EditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            // Raw coordinates are screen-relative, which matches the global rectangle filled just
            // above.
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


}
