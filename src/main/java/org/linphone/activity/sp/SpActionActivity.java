/*
 * Lets a user mark an approval item, identified by the "id" intent extra, as paid, invoiced or
 * signed for. On creation sp_detail fetches the item, and its result decides which rows are
 * visible and which buttons are enabled. Each button asks for confirmation and then posts its
 * action through sp_action, which on success calls sp_detail again so the screen shows the new
 * state. Every network callback moves to the UI thread with runOnUiThread before it touches views.
 */
package org.linphone.activity.sp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.sp.SpItemBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Sp;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;

/** 审批操作界面 **/

public class SpActionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown only while sp_action is waiting for its result.
     */
    private ProbarDialog mProbarDialog;
    private LinearLayout mLayoutSfgm,mLayoutQs;
    private TextView mTextSfgm, mTextKpqk, mTextSfqs;
    private TextView mBtnSfgm, mBtnKpqk,mBtnSfqs;
    private String mId;
    /**
     * Latest item from sp_detail, replaced on every reload.
     */
    private SpItemBean mBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("操作");
        mId = getIntent().getStringExtra("id");
        // With a missing or empty id the activity finishes before initView, so no request is made.
        if(TextUtils.isEmpty(mId)){
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
        } else {
            initView();
            initEvent();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sp_action;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mTextSfgm = findViewById(R.id.activity_sp_add_text_sfgm);
        mBtnSfgm = findViewById(R.id.activity_sp_add_btn_sfgm);
        mBtnSfgm.setOnClickListener(this);
        mTextKpqk = findViewById(R.id.activity_sp_add_text_kpqk);
        mBtnKpqk = findViewById(R.id.activity_sp_add_btn_kpqk);
        mBtnKpqk.setOnClickListener(this);
        mTextSfqs = findViewById(R.id.activity_sp_add_text_sfqs);
        mBtnSfqs = findViewById(R.id.activity_sp_add_btn_sfqs);
        mBtnSfqs.setOnClickListener(this);
        mLayoutSfgm = findViewById(R.id.activity_sp_add_layout_sfgm);
        mLayoutQs = findViewById(R.id.activity_sp_add_layout_sfqs);
    }

    @Override
    public void initEvent() {
        sp_detail(mId);
    }

    @Override
    public void onClick(View v) {
        // The three cases differ only in their dialog text and the action string given to
        // sp_action ("付款", "开票" or "签收"); the negative button just closes the dialog. A button
        // disabled by sp_detail gets no clicks, so an action whose flag is no longer "N" cannot be
        // started here.
        switch (v.getId()){
            case R.id.activity_sp_add_btn_sfgm:
                new MaterialDialog.Builder(this)
                        .title("付款")
                        .content("确认已付款吗？")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                sp_action(mId,"付款");
                            }
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                break;
            case R.id.activity_sp_add_btn_kpqk:
                new MaterialDialog.Builder(this)
                        .title("开票")
                        .content("确认已开票吗？")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                sp_action(mId,"开票");
                            }
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                break;
            case R.id.activity_sp_add_btn_sfqs:
                new MaterialDialog.Builder(this)
                        .title("签收")
                        .content("确认已签收吗？")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                sp_action(mId,"签收");
                            }
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                break;
        }
    }


    /**
     * Loads the item and sets up the whole screen from it, with no progress dialog. On error the
     * activity finishes, since there is nothing to act on; when offline only a prompt is shown and
     * the views keep their layout defaults.
     */
    private void sp_detail(String id){
        if (NetworkUtils.isConnected()) {
            Globle_Sp.sp_detail(getApplicationContext(), id, new NormalDataCallbackListener<SpItemBean>() {
                @Override
                public void onSuccess(String message, SpItemBean bean) {
                    // Assigned on the callback's thread before the UI update is posted, which
                    // reads the field rather than the parameter.
                    mBean = bean;
                    SpActionActivity.this.runOnUiThread(() -> {
                        //申购和申领才显示“是否签收”
                        if(mBean.getSpdlx().equals("申购") || mBean.getSpdlx().equals("申领")){
                            mLayoutQs.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutQs.setVisibility(View.GONE);
                        }
                        //获取角色，如果是总经理和财务经理才能操作“是否付款”
                        String mRole = Globle_Sp.getCwUser().getRole();
                        if(mRole.equals("总经理") || mRole.equals("财务经理")){
                            mLayoutSfgm.setVisibility(View.VISIBLE);
                        } else {
                           mLayoutSfgm.setVisibility(View.GONE);
                        }
                        // The three status texts show the raw flag values from the item.
                        mTextSfgm.setText(mBean.getSfgm());
                        mTextKpqk.setText(mBean.getKpqk());
                        mTextSfqs.setText(mBean.getSfqs());

                        // Each flag uses "N" for not done, which enables its button; any other
                        // value disables it and changes its label, so an sfgm of "Y" gives a
                        // disabled "已付款" button. The same rule applies to kpqk and sfqs below.
                        if(mBean.getSfgm().equals("N")){
                            mBtnSfgm.setEnabled(true);
                        } else {
                            mBtnSfgm.setEnabled(false);
                            mBtnSfgm.setText("已付款");
                        }

                        if(mBean.getKpqk().equals("N")){
                            mBtnKpqk.setEnabled(true);
                        } else {
                            mBtnKpqk.setEnabled(false);
                            mBtnKpqk.setText("已开票");
                        }

                        if(mBean.getSfqs().equals("N")){
                            mBtnSfqs.setEnabled(true);
                        } else {
                            mBtnSfqs.setEnabled(false);
                            mBtnSfqs.setText("已签收");
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    SpActionActivity.this.runOnUiThread(() -> {
                        LtBaseUtils.showErrorPrompt(error);
                        // Without the item's details the screen cannot be used, so it closes after
                        // showing the error.
                        finish();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }


    /**
     * Sends the item id, the action name and the current user's 姓名 from Globle_Sp. The progress
     * dialog is dismissed in both callbacks; only success reloads the detail, and an error leaves
     * the screen as it was.
     */
    private void sp_action(String id,String action){
        if (NetworkUtils.isConnected()) {
            mProbarDialog.show();
            Globle_Sp.sp_action(getApplicationContext(), id, action,Globle_Sp.getCwUser().get姓名(),
                    new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String message, Object o) {
                            SpActionActivity.this.runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                LtBaseUtils.showPrompt(message);
                                // Reloading makes the button for the action just done show its
                                // finished state.
                                sp_detail(id);
                            });

                        }

                        @Override
                        public void onError(String error) {
                            SpActionActivity.this.runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                LtBaseUtils.showErrorPrompt(error);
                            });

                        }
                    });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

}
