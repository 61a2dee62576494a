/*
 * Shows the two management entry buttons once a server status check succeeds, and routes each
 * button to its screen. onCreate runs initView and then initEvent, which calls check; check
 * fetches an RcwCheckBean through Globle_Rcw and stores it in mBean, the only shared state. The
 * bean sets the enterprise button's label and decides whether a tap opens RcwQyManageActivity or
 * the RcwQyInfoActivity form. When that form returns RESULT_OK, check runs again so the label and
 * target follow the new status. A failed request finishes the screen.
 */
package org.linphone.activity.rcw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.activity.rcw.gr.RcwGrManageActivity;
import org.linphone.activity.rcw.qy.RcwQyInfoActivity;
import org.linphone.activity.rcw.qy.RcwQyManageActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.RcwCheckBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class RcwManageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayoutRoot;
    private TextView mBtnCV;
    private TextView mBtnQyAdd;

    /**
     * Last successful check result; written only in check's success path and read by onClick and
     * the label setters.
     */
    private RcwCheckBean mBean;

    /**
     * Request code that ties the enterprise info form's result back to onActivityResult, where an
     * OK result triggers a fresh check.
     */
    private static final int REQUEST_QY_ADD = 0x0111;
    private ProbarDialog mProbarDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("管理");

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        // Lets the user dismiss the loading dialog by tapping outside it; no cancel is passed to
        // the request, so its callback still arrives afterwards.
        mProbarDialog.setCanceledOnTouchOutside(true);

        // Root container that the success path sets VISIBLE once check data is available.
        mLayoutRoot = findViewById(R.id.activity_rcw_manage_layout_root);

        /*个人管理*/
        mBtnCV = findViewById(R.id.activity_rcw_manage_btn_gr);
        mBtnCV.setOnClickListener(this);

        /*企业管理*/
        mBtnQyAdd = findViewById(R.id.activity_rcw_manage_btn_qy_add);
        mBtnQyAdd.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // The status check starts as soon as the screen opens, so mBean is only filled after the
        // asynchronous reply arrives.
        check();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_rcw_manage_btn_gr:
                startActivity(new Intent(this, RcwGrManageActivity.class));
                break;
            case R.id.activity_rcw_manage_btn_qy_add:
                // isQyxx picks the enterprise branch: true opens the management screen directly,
                // false opens the info form for a result so the screen can refresh afterwards.
                if (mBean.isQyxx()) {
                    startActivity(new Intent(this, RcwQyManageActivity.class));
                } else {
                    Intent intent = new Intent(this, RcwQyInfoActivity.class);
                    // Passes isQy as false to the info form, which reads this flag.
                    intent.putExtra("isQy", false);
                    startActivityForResult(intent, REQUEST_QY_ADD);
                }
                break;
        }
    }

    /**
     * 查询
     */
    private void check() {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The loading dialog stays up until one of the callbacks dismisses it on the UI
            // thread.
            mProbarDialog.show();

            Globle_Rcw.check(getApplicationContext(),
                    new NormalDataCallbackListener<RcwCheckBean>() {
                        @Override
                        public void onSuccess(String code, RcwCheckBean rcwCheckBean) {
                            // A null result keeps any earlier bean.
                            if (rcwCheckBean == null) {
                                RcwManageActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProbarDialog.dismiss();
                                        // Without any bean the enterprise button has no target.
                                        if (mBean == null) {
                                            finish();
                                        }
                                    }
                                });
                                return;
                            }
                            // The bean is stored before the UI update is posted, so the Runnable
                            // below reads the new value.
                            mBean = rcwCheckBean;

                            // runOnUiThread posts the view changes to the main thread, because
                            // views may only be touched there.
                            RcwManageActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();

                                    mLayoutRoot.setVisibility(View.VISIBLE);

                                    showQzView(mBean.isQzz());
                                    // Example: isQyxx true gives the label 企业管理, false gives 注册企业,
                                    // matching the two branches in onClick.
                                    showQyAddView(mBean.isQyxx());
                                }
                            });
                        }

                        @Override
                        public void onError(String errmsg) {
                            RcwManageActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();
                                    ToastUtils.showToast(getApplicationContext(), errmsg);
                                    // Any request error closes the screen after the message is
                                    // shown, so the user never sees the empty layout.
                                    finish();
                                }
                            });
                        }
                    });
        } else {
            // With no connection nothing is requested: mBean keeps its current value and the view
            // states set earlier stay unchanged.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void showQzView(boolean isCv) {
        if (isCv) {
            mBtnCV.setText("个人管理");
        } else {
            mBtnCV.setText("个人管理");
        }
    }

    /**
     * Sets the enterprise button text from the same flag that onClick uses to choose its target.
     */
    private void showQyAddView(boolean isAdd) {
        if (isAdd) {
            mBtnQyAdd.setText("企业管理");
        } else {
            mBtnQyAdd.setText("注册企业");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from the info form are ignored, so mBean and the labels stay
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_QY_ADD:
                    // Re-queries so that, if the new check reports isQyxx true, the button becomes
                    // 企业管理 and a tap opens RcwQyManageActivity.
                    check();
                    break;
            }
        }
    }
}
