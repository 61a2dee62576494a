/*
 * Shows the current balance, takes an amount from the field or a preset button, and hands a
 * server-created order to WeChat. pay checks the amount, formats it into mMoney and asks
 * Globle_Mode.WxOrder for an order. The reply JSON becomes a PayReq that is sent through the
 * IWXAPI set up in onCreate. The payment outcome arrives later as an UpdateWxpayCallbackEvent on
 * the EventBus, which is why the screen registers in onCreate and unregisters in onDestroy.
 */
package org.linphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.base.BaseActivity;
import org.linphone.beans.UserBean;
import org.linphone.beans.WpBean;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Tops up the account balance by WeChat Pay (mine tab 充值, shop, broadband). Once WeChat reports the
 * payment done, the screen returns RESULT_OK with the paid amount in "money".
 */
public class WechatPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextYe;
    private EditText mEditMoney;
    private TextView mBtnPay;
    private IWXAPI api;
    /**
     * Formatted amount of the last order request, null until pay gets that far; onEvent ignores
     * results while it is null, so an event that arrives before any order does not close this
     * screen.
     */
    private String mMoney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("充值");
        EventBus.getDefault().register(this);
        // registerApp runs once here, before any sendReq in pay.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_pay;
    }

    @Override
    public void initView() {
        mTextYe = findViewById(R.id.activity_wechat_pay_text_ye);
        mEditMoney = findViewById(R.id.activity_wechat_pay_edit_money);
        mBtnPay = findViewById(R.id.activity_wechat_pay_btn_pay);
        mBtnPay.setOnClickListener(this);
        findViewById(R.id.activity_wechat_pay_btn_10).setOnClickListener(this);
        findViewById(R.id.activity_wechat_pay_btn_50).setOnClickListener(this);
        findViewById(R.id.activity_wechat_pay_btn_100).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // With no network the balance is not fetched and its text keeps the layout's value.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Mode.userinfo(getApplicationContext(), new NormalDataCallbackListener<UserBean>() {
            @Override
            public void onSuccess(String msg, UserBean userBean) {
                // The balance dqye goes through formatMoney, the same formatter that pay applies
                // to the amount it sends.
                runOnUiThread(() -> mTextYe.setText(LtBaseUtils.formatMoney(userBean.getDqye())));
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every other click comes from a preset button. Its label, e.g. "50元", becomes "50" in the
        // field, and the user still has to press pay.
        if (v.getId() == R.id.activity_wechat_pay_btn_pay) {
            pay(mEditMoney.getText().toString().trim());
        } else {
            // the preset amounts fill the amount field
            mEditMoney.setText(((TextView) v).getText().toString().replace("元", ""));
        }
    }

    private void pay(String money) {
        double amount;
        try {
            // Empty or unparsable input counts as 0, so "" and "abc" both reach the prompt below;
            // negative amounts are rejected by the same check.
            amount = TextUtils.isEmpty(money) ? 0 : Double.parseDouble(money);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            ToastUtils.showToast(getApplicationContext(), "请输入充值金额");
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // The order and the "money" result extra both use this string, so the caller gets exactly
        // the amount that was ordered.
        mMoney = LtBaseUtils.formatMoney(amount);
        String attach;
        try {
            // attach carries member type, username and action as JSON through WxOrder; if building
            // it fails, an empty string is sent instead.
            attach = new JSONObject().put("hylx", "HY").put("hyh", getUsername()).put("action", "充值").toString();
        } catch (JSONException e) {
            attach = "";
        }
        // Disabled to stop duplicate orders; every callback path below enables it again.
        mBtnPay.setEnabled(false);
        Globle_Mode.WxOrder(getApplicationContext(), mMoney, "账户充值", attach, new BaseDataCallbackListener() {
            @Override
            public void callBack(boolean isSuccess, String msg) {
                runOnUiThread(() -> {
                    mBtnPay.setEnabled(true);
                    if (!isSuccess) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.xiadanerror));
                        return;
                    }
                    // On success msg is the order JSON, whose fields map one to one onto PayReq;
                    // packageX holds the package value.
                    WpBean wpBean = new Gson().fromJson(msg, WpBean.class);
                    PayReq req = new PayReq();
                    req.appId = wpBean.getAppid();
                    req.partnerId = wpBean.getPartnerid();
                    req.prepayId = wpBean.getPrepayid();
                    req.packageValue = wpBean.getPackageX();
                    req.nonceStr = wpBean.getNoncestr();
                    req.timeStamp = wpBean.getTimestamp();
                    req.sign = wpBean.getSign();
                    // sendReq returns false when WeChat cannot be launched; in that case only a
                    // toast follows.
                    if (!api.sendReq(req)) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.diaoqiweixinfailed));
                    }
                });
            }

            @Override
            public void networkError() {
                runOnUiThread(() -> {
                    mBtnPay.setEnabled(true);
                    ToastUtils.showNetBreakToast(getApplicationContext());
                });
            }

            @Override
            public void networkConttionTimeOut() {
                runOnUiThread(() -> {
                    mBtnPay.setEnabled(true);
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.conntionout));
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent event) {
        // Result code 0 means WeChat reported success; any other code leaves the screen open so
        // the user can try again.
        if (event.getResultCode() == 0 && mMoney != null) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.chognzhichenggong));
            setResult(RESULT_OK, new Intent().putExtra("money", mMoney));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
