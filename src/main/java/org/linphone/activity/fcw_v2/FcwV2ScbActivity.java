/*
 * Shows the balance from the "scb" extra, then loads the exchange rate and the withdrawal note
 * from scbdh. Both buttons go through one click handler, which builds a single listener for either
 * request. On success, the shown balance is replaced by the scb value in the reply and the message
 * is shown as a toast. Exchange needs an amount, and withdrawal needs an amount and an account.
 * Empty input gets a prompt, a missing connection gets the offline toast, and only otherwise is
 * dhjf or txsq called.
 */
package org.linphone.activity.fcw_v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.ScbCallbackBean;
import org.linphone.beans.fcw_v2.ScbdhBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * The scb (搜巢币) wallet (extra "scb" = balance): exchange scb for points at the rate from scbdh,
 * or ask for a withdrawal to an Alipay account.
 */
public class FcwV2ScbActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mTextScb holds the balance and is updated from each successful exchange or withdrawal reply.
     */
    private TextView mTextScb, mTextDh, mTextTxsm;
    private EditText mEditDh, mEditTx, mEditZfb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("搜巢币");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fcw_v2_scb;
    }

    @Override
    public void initView() {
        mTextScb = findViewById(R.id.activity_fcw_v2_scb_text_scb);
        mTextScb.setText(getIntent().getStringExtra("scb"));
        mTextDh = findViewById(R.id.activity_fcw_v2_scb_text_dh);
        mTextTxsm = findViewById(R.id.activity_fcw_v2_scb_text_txsm);
        mEditDh = findViewById(R.id.activity_fcw_v2_scb_edit_dh);
        mEditTx = findViewById(R.id.activity_fcw_v2_scb_edit_tx);
        mEditZfb = findViewById(R.id.activity_fcw_v2_scb_edit_zfb);
        findViewById(R.id.activity_fcw_v2_scb_btn_dh).setOnClickListener(this);
        findViewById(R.id.activity_fcw_v2_scb_btn_tx).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Fcw.scbdh(getApplicationContext(), new NormalDataCallbackListener<ScbdhBean>() {
            @Override
            public void onSuccess(String msg, final ScbdhBean bean) {
                runOnUiThread(() -> {
                    // bl is shown as the points one scb buys; for example, a bl of 10 reads as one
                    // scb for 10 points. This screen only displays it and computes no conversion.
                    mTextDh.setText("1搜巢币可兑换" + bean.getBl() + "积分");
                    mTextTxsm.setText(bean.getTxsm());
                });
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons because both replies carry the new balance the same
        // way.
        NormalDataCallbackListener<ScbCallbackBean> listener = new NormalDataCallbackListener<ScbCallbackBean>() {
            @Override
            public void onSuccess(final String msg, final ScbCallbackBean bean) {
                runOnUiThread(() -> {
                    mTextScb.setText(bean.getScb());
                    ToastUtils.showToast(getApplicationContext(), msg);
                });
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        };
        if (v.getId() == R.id.activity_fcw_v2_scb_btn_dh) {
            // The amount is sent as the typed text; only emptiness is checked here.
            String dhje = mEditDh.getText().toString().trim();
            if (TextUtils.isEmpty(dhje)) {
                ToastUtils.showToast(getApplicationContext(), "请输入兑换数量");
            } else if (NetUtils.isConnected(getApplicationContext())) {
                Globle_Fcw.dhjf(getApplicationContext(), dhje, listener);
            } else {
                ToastUtils.showNetBreakToast(getApplicationContext());
            }
        } else if (v.getId() == R.id.activity_fcw_v2_scb_btn_tx) {
            String txje = mEditTx.getText().toString().trim();
            String txzh = mEditZfb.getText().toString().trim();
            // Amount and account must both be filled; if either is empty, no request is made.
            if (TextUtils.isEmpty(txje) || TextUtils.isEmpty(txzh)) {
                ToastUtils.showToast(getApplicationContext(), "请输入提现数量和支付宝账号");
            } else if (NetUtils.isConnected(getApplicationContext())) {
                Globle_Fcw.txsq(getApplicationContext(), txje, txzh, listener);
            } else {
                ToastUtils.showNetBreakToast(getApplicationContext());
            }
        }
    }

    private void toast(final String msg) {
        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
    }
}
