/*
 * Lets the user pick a charging-time package from a three-column grid and pay for it through the
 * WeChat open SDK. The id and package list arrive as intent extras. The first package is
 * preselected, and a tap moves the selection, which is held in mBean and echoed on the submit
 * button. Submitting opens a confirmation dialog whose positive button creates the WXAPI on first
 * use and calls WxOrder, which asks the server for a prepay order and hands the returned fields to
 * the SDK. The activity stays registered on EventBus from onCreate to onDestroy, so a payment
 * result event with code 0 closes it.
 */
package org.linphone.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.RechargeAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.WpBean;
import org.linphone.beans.unlocking.RechargeTypeBean;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class RechargePayActivity
        extends BaseActivity
        implements View.OnClickListener {

    private TextView mBtnSubmit;
    private RecyclerView mRecyclerView;
    private RechargeAdapter mAdapter;
    /**
     * Selected package read by the dialog and the order call; it stays null only when the intent
     * list is empty, and then submitting does nothing.
     */
    private RechargeTypeBean.CdlxBean mBean;
    /**
     * Read from the "id" extra and sent unchanged as ckid in the order payload.
     */
    private String mId;
    /**
     * Shared with the adapter, so selection lives in each bean's checked flag and is redrawn from
     * here.
     */
    private List<RechargeTypeBean.CdlxBean> typeList = new ArrayList<>();
    /**
     * Created on the first confirmation and reused for later orders in the same screen.
     */
    private IWXAPI api;
    private ProbarDialog mProbarDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_pay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("购买时长");
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        // The "type" extra is expected to hold the package list; its beans are copied into
        // typeList before initView hands that list to the adapter.
        typeList.addAll(intent.<RechargeTypeBean.CdlxBean>getParcelableArrayListExtra("type"));
        // Registered before any payment can start so the result event is never missed; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mBtnSubmit = findViewById(R.id.activity_recharge_pay_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.activity_recharge_pay_recycler_view);

        // Three packages per row, and canScrollVertically returning false stops the grid from
        // scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RechargeAdapter(typeList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Clearing every flag first leaves exactly one package checked; tapping position 2
                // leaves only item 2 checked.
                for (RechargeTypeBean.CdlxBean bean : typeList) {
                    bean.setChecked(false);
                }

                mBean = typeList.get(position);

                typeList.get(position).setChecked(true);

                // A full refresh is needed because the previously checked cell, at an unknown
                // position, must also redraw unchecked.
                adapter.notifyDataSetChanged();

                mBtnSubmit.setText("购买时长:" + mBean.getHour() + "小时");
            }
        });
    }

    @Override
    public void initEvent() {
        // Preselects the first package so mBean and the button text are valid before any tap; an
        // empty list leaves mBean null.
        if (typeList.size() > 0) {
            mBean = typeList.get(0);
            mBtnSubmit.setText("购买时长:" + mBean.getHour() + "小时");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_recharge_pay_btn_submit:
                showSubmitDialog();
                break;
        }
    }


    // 微信支付统一下单
    private void WxOrder(String ckid, final int hours, double jg) {

        if (NetUtils.isConnected(getApplicationContext())) {

            // No logged-in user means no order is placed and no message is shown.
            if (getUser_2() == null) {
                return;
            }

            // The dialog and the disabled button block repeated orders; each of the three callback
            // branches below dismisses and re-enables them.
            mProbarDialog.show();
            mBtnSubmit.setEnabled(false);

            // The payload carries the user name, ckid and hours as strings; for ckid "12" and 3
            // hours it ends with "ckid":"12","hour":"3".
            String fulljson = "{\"hylx\":\"HUYOU\",\"hyh\":\"" + getUsername() + "\",\"zhylx\":\"WY\",\"action\":\"cd\",\"ckid\":\"" + ckid + "\",\"hour\":\"" + hours + "\"}";

            // The price is passed as text built from the double, so 5.0 becomes "5.0".
            Globle_Mode.WxOrder(getApplicationContext(), jg + "", "欢迎使用充电系统", fulljson, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isSuccess, String arg) {
                    if (isSuccess) {
                        // The server reply is parsed into WpBean, and each signed field is copied
                        // one-to-one into the SDK's PayReq.
                        WpBean bean = new Gson().fromJson(arg, WpBean.class);
                        final PayReq req = new PayReq();
                        req.appId = bean.getAppid();
                        req.partnerId = bean.getPartnerid();
                        req.prepayId = bean.getPrepayid();
                        req.packageValue = bean.getPackageX();
                        req.nonceStr = bean.getNoncestr();
                        req.timeStamp = bean.getTimestamp();
                        req.sign = bean.getSign();

                        // The callback thread is not assumed to be the main one, so all UI work is
                        // posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProbarDialog.dismiss();
                                mBtnSubmit.setEnabled(true);
                                // This only launches the payment; its outcome arrives later
                                // through onEvent, not here.
                                api.sendReq(req);
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProbarDialog.dismiss();
                                mBtnSubmit.setEnabled(true);
                                ToastUtils.showToast(getApplicationContext(), "支付失败");
                            }
                        });
                    }
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            mBtnSubmit.setEnabled(true);
                            ToastUtils.showToast(getApplicationContext(), "统一下单出错，请重试");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            mBtnSubmit.setEnabled(true);
                            ToastUtils.showToast(getApplicationContext(), "统一下单出错，请重试");
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }

    }

    // 弹出订单确认Dialog
    private void showSubmitDialog() {
        // Without a selected package no dialog opens.
        if (mBean != null) {
            new MaterialDialog.Builder(this)
                    .title("订单确认")
                    .content("套餐类型:  " + mBean.getLx() + "\r\n"
                            + "付款方式:  微信支付\r\n"
                            + "可用时长:  " + mBean.getHour() + "小时\r\n"
                            + "付款总价:  " + mBean.getJg() + "元")
                    .positiveText("确认")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            if (api == null) {
                                api = WXAPIFactory.createWXAPI(RechargePayActivity.this, "WX_APP_ID_PLACEHOLDER", true);
                                api.registerApp("WX_APP_ID_PLACEHOLDER");
                            }

                            // mBean is read when the user confirms, so a selection changed while
                            // the dialog was open is not used.
                            WxOrder(mId, mBean.getHour(), mBean.getJg());
                        }
                    })
                    .negativeText("取消")
                    .build()
                    .show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; code 0 shows a success toast and closes the screen, while any
     * other code leaves it open to retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent event) {
        if (event.getResultCode() == 0) {
            ToastUtils.showToast(getApplicationContext(), "充值成功");
            finish();
        }
    }

}
