/*
 * Reads a PayAttach from the launching intent, shows its amount and lets the user choose WeChat
 * (the default) or Alipay before paying. pay merges the attach's hylx, hyh and action fields and
 * its bundle entries into one JSON string. It passes that string, with the amount and body, to the
 * Globle_Mode order call for the chosen method. For WeChat, the returned order fields are copied
 * into a PayReq and sent through the registered IWXAPI; for Alipay, the returned order string goes
 * to PayTask, and the result status decides which prompt appears. While an order request is
 * pending, the progress dialog is shown and the pay button is disabled, and every listener branch
 * undoes both.
 */
package org.linphone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;
import org.linphone.base.BaseActivity;
import org.linphone.beans.PayAttach;
import org.linphone.beans.PayMethod;
import org.linphone.beans.PayResult;
import org.linphone.beans.WpBean;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mImgWx, mImgZfb;
    private TextView mTextJe, mBtnPay;
    private RelativeLayout mLayoutWx, mLayoutZfb;
    /**
     * Starts as WX, so paying without tapping an item uses WeChat; only the two item clicks in
     * onClick change it.
     */
    private PayMethod payMethod = PayMethod.WX;
    private ProbarDialog mProbarDialog;
    private IWXAPI api;
    /**
     * Filled from the intent extra "bean"; onCreate finishes the activity when the extra is
     * absent, so initEvent can read it without a check.
     */
    private PayAttach mBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("支付");
        mBean = getIntent().getParcelableExtra("bean");
        // Returning right after finish skips API setup, initView and initEvent for an activity
        // that is closing.
        if (mBean == null) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        // The IWXAPI is created and registered before any pay click, because the WeChat order
        // callback sends its request through api.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mImgWx = findViewById(R.id.wx_bt);
        mImgZfb = findViewById(R.id.zfb_bt);
        mTextJe = findViewById(R.id.activity_pay_text_je);
        mBtnPay = findViewById(R.id.activity_pay_btn_pay);
        mBtnPay.setOnClickListener(this);
        mLayoutWx = findViewById(R.id.activity_pay_layout_item);
        mLayoutWx.setOnClickListener(this);
        mLayoutZfb = findViewById(R.id.activity_pay_layout_item2);
        mLayoutZfb.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // Shows total_fee exactly as stored in the attach, with no formatting.
        mTextJe.setText(mBean.getTotal_fee());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_pay_btn_pay:
                pay(payMethod);
                break;
            case R.id.activity_pay_layout_item:
                // Each item click updates payMethod and swaps the two check images, so only the
                // chosen one shows select_true.
                payMethod = PayMethod.WX;
                mImgWx.setImageResource(R.drawable.select_true);
                mImgZfb.setImageResource(R.drawable.select_false);
                break;
            case R.id.activity_pay_layout_item2:
                payMethod = PayMethod.ZFB;
                mImgWx.setImageResource(R.drawable.select_false);
                mImgZfb.setImageResource(R.drawable.select_true);
                break;
        }
    }

    /**
     * Both branches build the same JSON: hylx, hyh and action first, then every bundle entry, and
     * put overwrites an earlier key of the same name, so a bundle entry named "action" replaces
     * the attach's action. Any exception while building it, including a JSONException or a null
     * bundle failing in the loop, shows the generic failure prompt, and no order is requested.
     */
    private void pay(PayMethod type) {
        if (mBean != null) {
            switch (type) {
                case WX:
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("hylx", mBean.getHylx());
                        jsonObject.put("hyh", mBean.getHyh());
                        jsonObject.put("action", mBean.getAction());
                        Map<String, String> stringStringMap = mBean.getBundle();
                        for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                        // The JSON string travels as the third argument, which WxOrder names
                        // seller.
                        WxOrder(mBean.getTotal_fee(), mBean.getBody(), jsonObject.toString());
                    } catch (Exception e) {
                        LtBaseUtils.showErrorPrompt("支付失败");
                    }
                    break;
                case ZFB:
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("hylx", mBean.getHylx());
                        jsonObject.put("hyh", mBean.getHyh());
                        jsonObject.put("action", mBean.getAction());
                        Map<String, String> stringStringMap = mBean.getBundle();
                        for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                        ZfbOrder(mBean.getTotal_fee(), mBean.getBody(), jsonObject.toString());
                    } catch (Exception e) {
                        LtBaseUtils.showErrorPrompt("支付失败");
                    }
                    break;
            }
        } else {
            LtBaseUtils.showErrorPrompt("参数异常");
        }
    }

    /**
     * Requests a WeChat order only when the network is connected and getUser_2 returns a user;
     * with no user, the method returns without any prompt. With no network, it shows the network
     * prompt instead.
     */
    private void WxOrder(String totalfee, String body, String seller) {
        if (NetUtils.isConnected(this.getApplicationContext())) {
            if (getUser_2() != null) {
                mProbarDialog.show();
                mBtnPay.setEnabled(false);
                try {
                    Globle_Mode.WxOrder(getApplicationContext(),
                            totalfee, body, seller, new BaseDataCallbackListener() {
                                @Override
                                public void callBack(boolean result, String response) {
                                    // On success, Gson parses the response into a WpBean, and each
                                    // of its fields is copied to the matching PayReq field. A
                                    // false result, networkError and a timeout each show a WeChat
                                    // failure prompt instead.
                                    if (result) {
                                        Logger.v(response);
                                        Gson gson = new Gson();
                                        WpBean wpBean = gson.fromJson(response, WpBean.class);
                                        final PayReq req = new PayReq();
                                        req.appId = wpBean.getAppid();
                                        req.partnerId = wpBean.getPartnerid();
                                        req.prepayId = wpBean.getPrepayid();
                                        req.packageValue = wpBean.getPackageX();
                                        req.nonceStr = wpBean.getNoncestr();
                                        req.timeStamp = wpBean.getTimestamp();
                                        req.sign = wpBean.getSign();
                                        // UI work is wrapped in runOnUiThread, so it runs on the
                                        // main thread whichever thread calls callBack.
                                        runOnUiThread(() -> {
                                            mProbarDialog.dismiss();
                                            mBtnPay.setEnabled(true);
                                            // The dialog is dismissed before sendReq; this
                                            // activity handles no WeChat payment outcome after the
                                            // request is sent.
                                            api.sendReq(req);
                                        });
                                    } else {
                                        runOnUiThread(() -> {
                                            mProbarDialog.dismiss();
                                            mBtnPay.setEnabled(true);
                                            LtBaseUtils.showErrorPrompt("微信支付失败");
                                        });
                                    }
                                }

                                @Override
                                public void networkError() {
                                    runOnUiThread(() -> {
                                        mProbarDialog.dismiss();
                                        mBtnPay.setEnabled(true);
                                        LtBaseUtils.showErrorPrompt("微信统一下单出错，请重试");
                                    });
                                }

                                @Override
                                public void networkConttionTimeOut() {
                                    runOnUiThread(() -> {
                                        mProbarDialog.dismiss();
                                        mBtnPay.setEnabled(true);
                                        LtBaseUtils.showErrorPrompt("微信统一下单出错，请重试");
                                    });
                                }
                            });
                } catch (Exception e) {
                    // Catches only exceptions thrown while starting the request, not those raised
                    // inside the listener.
                    LtBaseUtils.showErrorPrompt("支付失败");
                }
            }
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Uses the same network and user guards and the same dialog and button handling as WxOrder,
     * but treats a successful response as an Alipay order string.
     */
    private void ZfbOrder(String totalfee, String body, String seller) {
        if (NetUtils.isConnected(this.getApplicationContext())) {
            if (getUser_2() != null) {
                mProbarDialog.show();
                mBtnPay.setEnabled(false);
                Globle_Mode.ZfbOrder(getApplicationContext(),
                        totalfee, body, seller, new BaseDataCallbackListener() {
                            @Override
                            public void callBack(boolean result, String response) {
                                if (result) {
                                    // payV2 runs before runOnUiThread, on whichever thread calls
                                    // callBack, and PayResult wraps the map it returns; the second
                                    // argument, true, asks PayTask to show its own loading UI.
                                    Map<String, String> resultMap = new PayTask(PayActivity.this).payV2(response, true);
                                    PayResult result1 = new PayResult(resultMap);
                                    String resultStatus = result1.getResultStatus();
                                    runOnUiThread(() -> {
                                        // Status "9000" shows the success prompt, "6001" shows the
                                        // memo from the result and any other status shows a
                                        // generic failure; in all three cases, the dialog and
                                        // button are reset after the prompt.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            LtBaseUtils.showPrompt("支付成功");
                                        } else {
                                            if (TextUtils.equals(resultStatus, "6001")) {
                                                LtBaseUtils.showErrorPrompt(result1.getMemo());
                                            } else {
                                                LtBaseUtils.showErrorPrompt("支付失败");
                                            }
                                        }
                                        mProbarDialog.dismiss();
                                        mBtnPay.setEnabled(true);
                                    });
                                } else {
                                    // A false result means no order string came back, so PayTask
                                    // is never started.
                                    runOnUiThread(() -> {
                                        mProbarDialog.dismiss();
                                        mBtnPay.setEnabled(true);
                                        LtBaseUtils.showErrorPrompt("支付宝支付失败");
                                    });
                                }
                            }

                            @Override
                            public void networkError() {
                                runOnUiThread(() -> {
                                    mProbarDialog.dismiss();
                                    mBtnPay.setEnabled(true);
                                    // A network error and a timeout show the same Alipay retry
                                    // prompt.
                                    LtBaseUtils.showErrorPrompt("支付宝统一下单出错，请重试");
                                });
                            }

                            @Override
                            public void networkConttionTimeOut() {
                                runOnUiThread(() -> {
                                    mProbarDialog.dismiss();
                                    mBtnPay.setEnabled(true);
                                    LtBaseUtils.showErrorPrompt("支付宝统一下单出错，请重试");
                                });
                            }
                        });
            }
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }
}
