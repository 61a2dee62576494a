/*
 * Renews one broadband account, whose name arrives as the "account" extra. On start, kd_month
 * loads the renewal options into typeList and their labels into mItems, which feeds the spinner.
 * Picking an option stores its month and shows its price on the submit button. Submit asks for
 * confirmation, then kd_user_xf sends the account and month. Success sets RESULT_OK and finishes
 * so the main screen refetches; failure keeps the screen open for a retry.
 */
package org.linphone.activity.broadband;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdRenewBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 宽带续费界面
 */

public class BroadbandRenewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Made visible only after the renewal options arrive.
     */
    private RelativeLayout mLayoutRoot;
    private AVLoadingIndicatorView mProbar;
    private TextView mTextAccount;
    private AppCompatSpinner mSpinner;
    @SuppressWarnings("rawtypes")
	private ArrayAdapter sAdapter;
    /**
     * typeList and mItems are parallel: mItems[i] is the label of typeList[i], so a spinner
     * position indexes typeList directly.
     */
    private List<KdRenewBean> typeList = new ArrayList<>();
    private List<String> mItems = new ArrayList<>();
    private String account;
    private TextView mBtnSubmit;
    /**
     * Set from the spinner selection and sent to kd_user_xf; null until a selection is reported.
     */
    private String month;

    @Override
    public int getLayoutId() {
        return R.layout.activity_broadband_renew;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("续费");
        // The main screen starts this activity only with a non-empty account.
        account = getIntent().getStringExtra("account");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mLayoutRoot = findViewById(R.id.activity_broadband_renew_layout_root);
        mProbar = findViewById(R.id.activity_broadband_renew_probar);
        mTextAccount = findViewById(R.id.activity_broadband_renew_text_account);
        mBtnSubmit = findViewById(R.id.activity_broadband_renew_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mSpinner = findViewById(R.id.activity_broadband_renew_spinner);
        // The ArrayAdapter wraps mItems itself, so refilling mItems and calling
        // notifyDataSetChanged updates the spinner.
        sAdapter = new ArrayAdapter(this, cn.nodemedia.R.layout.support_simple_spinner_dropdown_item, mItems);
        mSpinner.setAdapter(sAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Works because mItems and typeList share indices. The button label shows the
                // chosen option's price in yuan.
                month = typeList.get(position).getMonth();
                mBtnSubmit.setText("立即续费：" + typeList.get(position).getPrice() + "元");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void initEvent() {
        mTextAccount.setText(account);
        kd_month(account);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_broadband_renew_btn_submit) {
            new MaterialDialog.Builder(this).title("续费").content("确定要为该宽带帐号续费吗？").positiveText("确定").onPositive((dialog, which) -> {
                // Disables the confirm button so one dialog cannot send the renewal twice.
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                kd_user_xf(account, month);
            }).dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            }).negativeText("取消").negativeColorRes(R.color.text_color_hint).build().show();
        }
    }

    /**
     * When offline, only a toast appears: the indicator is not shown and the root layout is not
     * revealed.
     */
    private void kd_month(String username) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbar.show();
            Globle_Kd.kd_month(getApplicationContext(), username, new NormalDataCallbackListener<List<KdRenewBean>>() {
                @Override
                public void onSuccess(String data, List<KdRenewBean> response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.hide();
                            typeList.clear();
                            // Replaces the old options rather than appending, then rebuilds the
                            // labels from them in the same order.
                            typeList.addAll(response);
                            //生成数组
                            mItems.clear();
                            for (KdRenewBean bean : typeList) {
                                mItems.add(bean.getMs());
                            }
                            sAdapter.notifyDataSetChanged();
                            mLayoutRoot.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onError(String errMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.hide();
                            ToastUtils.showToast(getApplicationContext(), errMsg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void kd_user_xf(String account, String month) {
        // Disabled before the network check; every path below re-enables it.
        mBtnSubmit.setEnabled(false);
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Kd.kd_user_xf(getApplicationContext(), account, month, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String data, Object response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnSubmit.setEnabled(true);
                            // The popup shows the server's success text.
                            new StatusPopupWindow(BroadbandRenewActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS).setContentText(data).showPopupWindow();
                            // RESULT_OK tells the main screen, under REQUEST_CODE_XF, to refetch
                            // its account list.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(String errMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnSubmit.setEnabled(true);
                            // The screen stays open with the button re-enabled, so the user can
                            // retry.
                            new StatusPopupWindow(BroadbandRenewActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText(errMsg).showPopupWindow();
                        }
                    });
                }
            });
        } else {
            mBtnSubmit.setEnabled(true);
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }
}
