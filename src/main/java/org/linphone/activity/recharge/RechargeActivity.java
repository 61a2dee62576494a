/*
 * Shows one charging post named by the "id" extra. wy_cd_info loads its address and package list,
 * the start button calls wy_cd_add, and the buy button passes the id and the list to
 * RechargePayActivity. mTypeList is both the adapter's data and the list handed to the pay screen,
 * so it is filled in place. Each request shows mProbarDialog, and each of its callbacks dismisses
 * it on the UI thread. When wy_cd_add succeeds, the server message travels in an
 * UpdateRechargeStatusEvent and the screen closes.
 */
package org.linphone.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.linphone.adapter.RechargeAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.unlocking.RechargeTypeBean;
import org.linphone.event.UpdateRechargeStatusEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Cd;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 扫码后的充电桩：显示地点和套餐，用已购时长开始充电，或去购买时长（RechargePay）。
 * 开始充电后发出 UpdateRechargeStatusEvent，充电首页据此刷新。
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null when the extra is missing, in which case string concatenation shows it as the text
     * "null".
     */
    private String mId;
    private TextView mTextDz;
    private RechargeAdapter mAdapter;
    /**
     * Declared as ArrayList because putParcelableArrayListExtra requires one, and the adapter
     * holds this same instance.
     */
    private ArrayList<RechargeTypeBean.CdlxBean> mTypeList = new ArrayList<>();
    private ProbarDialog mProbarDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("充电");
        // Read before initView, which writes the id into its label.
        mId = getIntent().getStringExtra("id");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mTextDz = findViewById(R.id.activity_recharge_text_dz);
        ((TextView) findViewById(R.id.activity_recharge_text_id)).setText("桩号：" + mId);
        RecyclerView recyclerView = findViewById(R.id.activity_recharge_recycler_view);
        // Packages are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new RechargeAdapter(mTypeList);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.activity_recharge_btn_buy).setOnClickListener(this);
        findViewById(R.id.activity_recharge_btn_start).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        wy_cd_info();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_recharge_btn_buy:
                // The list is empty before the info arrives or after it fails, so buying is
                // blocked with a toast in those cases.
                if (mTypeList.isEmpty()) {
                    ToastUtils.showToast(getApplicationContext(), "该充电桩暂无套餐");
                } else {
                    Intent intent = new Intent(this, RechargePayActivity.class);
                    intent.putExtra("id", mId);
                    intent.putParcelableArrayListExtra("type", mTypeList);
                    startActivity(intent);
                }
                break;
            case R.id.activity_recharge_btn_start:
                wy_cd_add();
                break;
        }
    }

    private void wy_cd_info() {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Cd.wy_cd_info(getApplicationContext(), mId, new NormalDataCallbackListener<RechargeTypeBean>() {
                @Override
                public void onSuccess(String msg, final RechargeTypeBean bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            mTextDz.setText(bean.getDz());
                            mTypeList.clear();
                            // Clearing first makes a repeated load replace the packages instead of
                            // appending to them.
                            mTypeList.addAll(bean.getCdlx());
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // On error the message takes the address slot and start is disabled.
                            // Buy stays enabled, but with an empty list it only shows the toast.
                            mTextDz.setText(msg);
                            findViewById(R.id.activity_recharge_btn_start).setEnabled(false);
                        }
                    });
                }
            });
        } else {
            // When offline, no dialog appears and start stays enabled, so tapping start just shows
            // another offline toast.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void wy_cd_add() {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Cd.wy_cd_add(getApplicationContext(), mId, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // Posted before finish, so subscribers on the default EventBus receive
                            // the server's message even after this screen closes.
                            EventBus.getDefault().post(new UpdateRechargeStatusEvent(msg));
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
        } else {
            // The offline path leaves the dialog hidden and the screen open.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }
}
