/*
 * Lists the user's charging records with a count and duration summary, as a BaseActivity2 screen
 * whose layout comes from getLayoutId. onCreate registers with EventBus, wires the back, scan,
 * detail and VIP buttons in initView, then loads the records through initEvent. loadRecords
 * fetches through Globle_Cd.wy_cd_lst and refills recordsList and vipsList in place on the UI
 * thread. Confirming a record, a WeChat-pay event and a charging-status event each trigger a
 * reload. onDestroy cancels the adapter's timers and unregisters from EventBus.
 */
package org.linphone.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.QRScanActivity;
import org.linphone.adapter.unlocking.RechargeStatusAdapter;
import org.linphone.base.BaseActivity2;
import org.linphone.beans.unlocking.RechargeRecordsBean;
import org.linphone.beans.unlocking.RechargeVipBean;
import org.linphone.event.UpdateRechargeStatusEvent;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.CdVipDataCallbackListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Cd;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * There is no loading indicator or pull-to-refresh here; success or failure shows only through the
 * list contents and toasts.
 */
public class RechargeMainActivity extends BaseActivity2 implements View.OnClickListener {
    private ImageView mBtnBack;
    private TextView mBtnScan;
    private TextView mBtnRecord;
    private TextView mBtnVip;
    private TextView mTextCount;
    private TextView mTextTime;
    private RecyclerView mRecyclerView;
    private RechargeStatusAdapter mAdapter;

    private List<RechargeRecordsBean> recordsList = new ArrayList<>();
    private ArrayList<RechargeVipBean> vipsList = new ArrayList<>();

    /**
     * All of initView's view ids are looked up in this layout resource.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_main;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This class never calls setContentView itself. initView runs only after super.onCreate,
        // so its lookups depend on the layout being in place by then.
        super.onCreate(savedInstanceState);

        // 注册事件
        EventBus.getDefault().register(this);

        // 初始化布局
        initView();
        // 初始化事件
        initEvent();
    }

    @Override
    public void initView() {
        mTextCount = findViewById(R.id.activity_recharge_main_text_count);
        mTextTime = findViewById(R.id.activity_recharge_main_text_time);
        mBtnBack = findViewById(R.id.activity_recharge_main_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnScan = findViewById(R.id.activity_recharge_main_btn_scan);
        mBtnScan.setOnClickListener(this);
        mBtnRecord = findViewById(R.id.activity_recharge_main_btn_record);
        mBtnRecord.setOnClickListener(this);
        mBtnVip = findViewById(R.id.activity_recharge_main_btn_vip);
        mBtnVip.setOnClickListener(this);

        // recycler view
        mRecyclerView = findViewById(R.id.activity_recharge_main_recycler_view);
        // 纵向的线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        // 创建适配器
        mAdapter = new RechargeStatusAdapter(this, recordsList);
        // 头布局按流式排列
        mAdapter.setHeaderViewAsFlow(true);
        // 设置适配器
        mRecyclerView.setAdapter(mAdapter);

        // 充电记录列表item的子控件点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 每条充电记录的id
                confirmRecord(recordsList.get(position).getId());
            }
        });
    }

    @Override
    public void initEvent() {
        // 加载充电记录
        loadRecords();
    }

    @Override
    public void onClick(View v) {
        // The back, scan, detail and VIP buttons all use this activity as their listener, so each
        // is handled here by view id.
        switch (v.getId()) {
            // 返回
            case R.id.activity_recharge_main_btn_back: {
                finish();
            }
            break;
            // 扫码
            case R.id.activity_recharge_main_btn_scan: {
                // 进入扫码界面
                Intent intent = new Intent(this, QRScanActivity.class);
                // 跳转过去时给个标志
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
            break;
            // 充电明细
            case R.id.activity_recharge_main_btn_record: {
                startActivity(new Intent(this, RechargeDetailListActivity.class));
            }
            break;
            case R.id.activity_recharge_main_btn_vip: {
                // 充电会员办理
                Intent intent = new Intent(this, RechargeVipActivity.class);
                // This sends the VIP list from the last successful load, which is empty until one
                // completes.
                intent.putParcelableArrayListExtra("data", vipsList);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * 加载充电记录
     */
    private void loadRecords() {
        // When offline, only a toast is shown and no request is made.
        if (NetUtils.isConnected(getApplicationContext())) {
            // 加载充电记录列表
            Globle_Cd.wy_cd_lst(getApplicationContext(), new CdVipDataCallbackListener() {
                @Override
                public void onSuccess(final String cdcs, final String cdsc, final List<RechargeRecordsBean> recordsBeans, final List<RechargeVipBean> vipBeans) {
                    // Views and lists are touched only inside runOnUiThread, since the callback is
                    // not assumed to arrive on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 清空旧数据
                            recordsList.clear();
                            // 添加新数据
                            recordsList.addAll(recordsBeans);
                            // 清空会员列表
                            vipsList.clear();
                            // 添加会员数据
                            vipsList.addAll(vipBeans);

                            // 更新次数和时间
                            mTextCount.setText(cdcs);
                            // The count and duration strings from the server are shown unchanged.
                            mTextTime.setText(cdsc);
                            // 更新数据集
                            mAdapter.notifyDataSetChanged();

                            // 如果充电记录为空,显示空视图
                            if (recordsList.size() == 0) {
                                View emptyView = getLayoutInflater().inflate(R.layout.empty_view_qr, null);
                                TextView btn = emptyView.findViewById(R.id.empty_view_qr_btn);
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 进入扫码界面
                                        Intent intent = new Intent(RechargeMainActivity.this, QRScanActivity.class);
                                        // 跳转过去时给个标志
                                        intent.putExtra("flag", 1);
                                        startActivity(intent);
                                    }
                                });
                                mAdapter.setEmptyView(emptyView);
                            }
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    // On failure recordsList and vipsList are not touched, so the earlier data
                    // stays on screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }
        // 无网络
        else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 确认充电记录
     * @param id 每条充电记录的id
     */
    private void confirmRecord(int id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The id is sent as a string, so 7 becomes "7". Only a successful reply reloads the
            // list; an error shows a toast.
            Globle_Cd.wy_cd_js(getApplicationContext(), id + "", new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String code, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 刷新 recycler view
                            loadRecords();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }
        // 无网络
        else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timers and unregistering here stops the adapter's timers and stops any
        // more events reaching the destroyed activity.
        super.onDestroy();
        // 销毁所有的 timer 服务
        mAdapter.cancelAllTimers();
        // 取消注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收微信支付回调事件,刷新充电记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent event) {
        // 刷新 recycler view
        loadRecords();
    }

    /**
     * 充电回调事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateRechargeStatusEvent event) {
        // 有提示消息时显示给用户
        if (!TextUtils.isEmpty(event.getMsg())) {
            // 显示充电回调内容
            new MaterialDialog.Builder(this)
                    // 提示
                    .title("提示")
                    // 对话框内容
                    .content(event.getMsg())
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    // 确定
                    .positiveText("知道了")
                    .build().show();
        }

        // 加载充电记录
        loadRecords();
    }
}
