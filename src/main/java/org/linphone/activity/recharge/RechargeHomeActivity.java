/*
 * Shows the user's charging records in a list whose header holds the charge count and duration,
 * and lets them confirm a record, scan a QR code, open the detail list or open the VIP screen.
 * onCreate applies the layout, registers with EventBus, builds the views and adapter in initView,
 * then initEvent starts the first loadRecords. Every refresh goes back through loadRecords:
 * pull-to-refresh, a successful confirmRecord, and the WeChat-pay and charging-status events. On
 * success it clears and refills mRecordsList and mVipsList in place, updates the header and
 * notifies the adapter.
 */
package org.linphone.activity.recharge;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.QRScanActivity;
import org.linphone.adapter.unlocking.RechargeStatusAdapter;
import org.linphone.beans.unlocking.RechargeRecordsBean;
import org.linphone.beans.unlocking.RechargeVipBean;
import org.linphone.event.UpdateRechargeStatusEvent;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.CdVipDataCallbackListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Cd;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 充值页面
 */
public class RechargeHomeActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    // 返回
    private ImageView mBtnBack;
    // 扫一扫
    private TextView mBtnScan;
    // 刷新控件
    private SwipeRefreshLayout mRefreshLayout;
    // 加载中
    private ProgressBar mProbar;
    // 回调加载对话框
    private ProbarDialog mProbarDialog;
    // recycler view
    private RecyclerView mRecyclerView;
    // 头布局
    private View mHeaderView;
    // 头布局中的充电次数
    private TextView mTextCdcs;
    // 头布局中的充电时长
    private TextView mTextCdsc;
    // 头布局中的充电明细布局
    private TextView mBtnDetail;
    // 头布局中的会员办理布局
    private TextView mBtnVip;
    // 充电记录列表的适配器
    private RechargeStatusAdapter mAdapter;

    // 运行时权限
    private String[] mPermissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 充电记录列表
    private List<RechargeRecordsBean> mRecordsList = new ArrayList<>();

    // 车辆会员列表
    private ArrayList<RechargeVipBean> mVipsList = new ArrayList<>();

    /**
     * The order matters: the layout must exist before initView looks up views, and initView must
     * run before initEvent, whose loadRecords uses mProbar, mAdapter and mRefreshLayout. The
     * EventBus registration here is paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the layout first is what lets the findViewById calls in initView return the real
        // views instead of null.
        setContentView(R.layout.activity_recharge_home);

        // 如果 Android >= KitKat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS: 使状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // 注册事件
        EventBus.getDefault().register(this);

        // 初始化布局
        initView();
        // 初始化事件
        initEvent();
    }

    /**
     * Every field that loadRecords, onClick and onDestroy use is assigned here, so this must run
     * before any of them.
     */
    public void initView() {
        // 回调加载框
        mProbarDialog = new ProbarDialog(this);
        // 加载中
        mProbar = findViewById(R.id.activity_recharge_home_probar);
        // 返回按钮
        mBtnBack = findViewById(R.id.activity_recharge_home_btn_back);
        mBtnBack.setOnClickListener(this);
        // 扫一扫
        mBtnScan = findViewById(R.id.activity_recharge_home_btn_scan);
        mBtnScan.setOnClickListener(this);
        // 刷新控件
        mRefreshLayout = findViewById(R.id.activity_recharge_home_refreshlayout);
        // The spinner starts at 0 and ends 36dp from the top. applyDimension turns dp into pixels,
        // so on a density of 3.0 that is 108 px. The int cast drops any fraction.
        mRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics()));
        mRefreshLayout.setColorSchemeResources(R.color.colorA);
        mRefreshLayout.setOnRefreshListener(this);
        // 充电记录列表
        mRecyclerView = findViewById(R.id.activity_recharge_home_recycler_view);
        // 纵向的线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        // recycler view 头
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.recharge_status_header_view, null);
        // 充电次数
        mTextCdcs = mHeaderView.findViewById(R.id.recharge_status_header_view_text_cdcs);
        // 充电时长
        mTextCdsc = mHeaderView.findViewById(R.id.recharge_status_header_view_text_cdsc);
        // 充电明细按钮
        mBtnDetail = mHeaderView.findViewById(R.id.recharge_status_header_view_btn_detail);
        mBtnDetail.setOnClickListener(this);
        // 会员办理按钮
        mBtnVip = mHeaderView.findViewById(R.id.recharge_status_header_view_btn_vip);
        mBtnVip.setOnClickListener(this);
        // 创建适配器
        mAdapter = new RechargeStatusAdapter(this, mRecordsList);
        // 添加 head view
        mAdapter.setHeaderView(mHeaderView);
        // 头布局按流式排列
        mAdapter.setHeaderViewAsFlow(true);
        // 设置适配器
        mRecyclerView.setAdapter(mAdapter);

        // 充电记录列表item的子控件点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 每条充电记录的id
                confirmRecord(mRecordsList.get(position).getId());
            }
        });
    }

    /**
     * The first load passes true because no pull-to-refresh spinner is showing, so the standalone
     * progress bar gives the feedback.
     */
    public void initEvent() {
        // 加载充电记录
        loadRecords(true);
    }

    @Override
    public void onClick(View v) {
        // Both the toolbar buttons and the two header buttons use this activity as their listener,
        // so they are all handled here by view id.
        switch (v.getId()) {
            // 返回
            case R.id.activity_recharge_home_btn_back: {
                finish();
            }
            break;

            // 扫一扫
            case R.id.activity_recharge_home_btn_scan: {
                // 如果检查到了权限
                if (Globle_Mode.hasPermissions(this, mPermissions)) {
                    // 进入扫码界面
                    Intent intent = new Intent(this, QRScanActivity.class);
                    // 跳转过去时给个标志
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                }
            }
            break;

            // 查看充电记录
            case R.id.recharge_status_header_view_btn_detail: {
                startActivity(new Intent(this, RechargeDetailListActivity.class));
            }
            break;

            // 车辆办理
            case R.id.recharge_status_header_view_btn_vip: {
                // 跳转充电会员办理界面
                Intent intent = new Intent(this, RechargeVipActivity.class);
                // This passes whatever VIP data the last successful load stored. Before any load
                // finishes the list is empty.
                intent.putParcelableArrayListExtra("data", mVipsList);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * This passes false because SwipeRefreshLayout already shows its own spinner during a pull.
     */
    @Override
    public void onRefresh() {
        // 加载充电记录列表
        loadRecords(false);
    }

    /**
     * 加载充电记录列表
     * @param probar 是否独立显示加载动画
     */
    private void loadRecords(boolean probar) {
        // The offline branch only stops the refresh spinner. That is enough because mProbar is
        // made visible only inside the connected branch.
        if (NetUtils.isConnected(getApplicationContext())) {
            // 显示加载动画
            if (probar) {
                mProbar.setVisibility(View.VISIBLE);
            }
            // 先停止所有的 timer 服务
            mAdapter.cancelAllTimers();
            // 加载充电记录列表
            Globle_Cd.wy_cd_lst(getApplicationContext(), new CdVipDataCallbackListener() {
                @Override
                public void onSuccess(final String cdcs, final String cdsc, final List<RechargeRecordsBean> recordsBeans, final List<RechargeVipBean> vipBeans) {
                    // All list and view changes are posted to the UI thread, because nothing here
                    // assumes where the network callback runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 清空旧数据
                            mRecordsList.clear();
                            // 添加新数据
                            mRecordsList.addAll(recordsBeans);
                            // 清空会员列表
                            mVipsList.clear();
                            // 添加会员数据
                            mVipsList.addAll(vipBeans);
                            // 隐藏加载动画
                            mProbar.setVisibility(View.GONE);
                            // 显示列表
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // 停止刷新动画
                            mRefreshLayout.setRefreshing(false);
                            // 更新充电次数和时长
                            mTextCdcs.setText(cdcs);
                            // The count and duration strings are shown exactly as the server sends
                            // them, with no formatting here.
                            mTextCdsc.setText(cdsc);
                            // 更新数据集
                            mAdapter.notifyDataSetChanged();
                            // 如果充电记录为空,显示空视图
                            if (mRecordsList.size() == 0) {
                                View emptyView = getLayoutInflater().inflate(R.layout.empty_view_qr, null);
                                TextView btn = emptyView.findViewById(R.id.empty_view_qr_btn);
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 进入扫码界面
                                        Intent intent = new Intent(RechargeHomeActivity.this, QRScanActivity.class);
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
                    // On failure both lists are left as they were, so the old records stay on
                    // screen. Only the indicators are stopped and the message is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 隐藏加载动画
                            mProbar.setVisibility(View.GONE);
                            // 停止刷新动画
                            mRefreshLayout.setRefreshing(false);
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }
        // 无网络
        else {
            // 停止刷新动画
            mRefreshLayout.setRefreshing(false);
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 确认充电记录
     * @param id 每条充电记录的id
     */
    private void confirmRecord(int id) {
        // A blocking dialog covers the request. On success the dialog is dismissed and the list
        // reloads with the progress bar; on failure it is dismissed and only a toast appears, with
        // no reload.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            // The id is sent as a string, so 42 becomes "42".
            Globle_Cd.wy_cd_js(getApplicationContext(), id + "", new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String code, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // 刷新 recycler view
                            loadRecords(true);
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
        }
        // 无网络
        else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * MobclickAgent.onResume here is paired with MobclickAgent.onPause in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled and the EventBus subscription removed, so the destroyed activity
        // receives no more payment or charging events.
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
        loadRecords(true);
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
                    // 点击空白区域时,是否允许取消对话框
                    .canceledOnTouchOutside(false)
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
        loadRecords(true);
    }
}
