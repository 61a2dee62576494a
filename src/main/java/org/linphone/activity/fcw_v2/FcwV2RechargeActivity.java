/*
 * Shows the points passed in. On creation it starts two requests: jfjg for the point packages,
 * which fill a three-column grid, and fcwlogin for the current balance. Tapping a package makes it
 * the only checked entry and shows its price. The pay button looks for the checked package and
 * disables itself while gmjf runs. On success the screen closes with RESULT_OK; on failure the
 * button is re-enabled so the user can retry. The package list is shared by the adapter and both
 * handlers, and it changes only on the UI thread, each time followed by a notify.
 */
package org.linphone.activity.fcw_v2;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.MultiSelectAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw.FcwUserBean;
import org.linphone.beans.fcw_v2.JfjgBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Buys points (extra "dqjf" = points held now) with the account balance: one of the point packages
 * from jfjg is picked and paid with gmjf. Returns RESULT_OK after a purchase.
 */
public class FcwV2RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list owned by this screen and handed to the adapter; each entry's checked flag is
     * the selection state the pay button reads.
     */
    private final List<JfjgBean> mList = new ArrayList<>();
    private MultiSelectAdapter mAdapter;
    private ProgressBar mProbar;
    private TextView mTextDqye, mTextPrice, mBtnPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("积分充值");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fcw_v2_recharge;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.activity_fcw_v2_recharge_text_dqjf)).setText("当前积分:" + getIntent().getStringExtra("dqjf"));
        mTextDqye = findViewById(R.id.activity_fcw_v2_recharge_text_dqye);
        mTextPrice = findViewById(R.id.activity_fcw_v2_recharge_text_price);
        mProbar = findViewById(R.id.activity_fcw_v2_recharge_probar);
        mBtnPay = findViewById(R.id.activity_fcw_v2_recharge_btn_pay);
        mBtnPay.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.activity_fcw_v2_recharge_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new MultiSelectAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Single choice, since every other entry is unchecked. Example: with four packages and
            // position 2 tapped, only index 2 stays checked and its jg price is shown.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setChecked(i == position);
            }
            mTextPrice.setText("￥" + mList.get(position).getJg());
            // The whole list is notified because any row's checked state may have changed.
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void initEvent() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // The progress bar covers only the package request; the balance request has no progress
        // view.
        mProbar.setVisibility(View.VISIBLE);
        Globle_Fcw.jfjg(getApplicationContext(), new NormalDataCallbackListener<List<JfjgBean>>() {
            @Override
            public void onSuccess(String msg, final List<JfjgBean> list) {
                runOnUiThread(() -> {
                    mProbar.setVisibility(View.GONE);
                    // The list is replaced whole, so a reload discards the previous entries
                    // together with their checked flags.
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(() -> {
                    mProbar.setVisibility(View.GONE);
                    ToastUtils.showToast(getApplicationContext(), msg);
                });
            }
        });
        Globle_Fcw.fcwlogin(getApplicationContext(), new NormalDataCallbackListener<FcwUserBean>() {
            @Override
            public void onSuccess(String code, final FcwUserBean bean) {
                runOnUiThread(() -> mTextDqye.setText("账户余额:" + bean.getDqye()));
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // If several entries were checked the last one wins, although the tap handler keeps at
        // most one checked.
        JfjgBean chosen = null;
        for (JfjgBean bean : mList) {
            if (bean.isChecked()) chosen = bean;
        }
        if (chosen == null) {
            ToastUtils.showToast(getApplicationContext(), "请选择充值积分");
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // Disabled before the request so repeated taps cannot start a second purchase. It is
        // re-enabled only on error, because success closes the screen.
        mBtnPay.setEnabled(false);
        Globle_Fcw.gmjf(getApplicationContext(), chosen.getId(), new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(final String msg, Object data) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(getApplicationContext(), msg);
                    // RESULT_OK lets the caller know a purchase went through.
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(() -> {
                    mBtnPay.setEnabled(true);
                    ToastUtils.showToast(getApplicationContext(), msg);
                });
            }
        });
    }
}
