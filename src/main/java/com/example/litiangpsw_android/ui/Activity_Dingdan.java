/*
 * Pays one order through the WeChat SDK and reports the outcome to the caller. initData reads the
 * amount, type, user and, for activity orders, an order number from the Intent and shows them.
 * onPay either asks the server to place an order (wxXiaDan) or, if one was already placed, resends
 * the stored prepay parameters through wxPay. The order reply fills out_trade_no and the wx_
 * fields, which persist across retries. Each onResume with a known out_trade_no asks the server
 * for the payment status and routes it to zfSuccess, zfClose or re-enabling the button, all on the
 * main thread through handler.
 */
package com.example.litiangpsw_android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单
 * 传入参数 DINGDAN_TYPE_KEY 订单类型 1 充值 2 活动
 * 传入参数 DD_TYPE_KEY订单类型，DD_TYPE_JINE订单金额，dingdan_type 订单类型 1 充值 2 活动，
 * DDDH_KEY 订单订单好，
 * DD_BODY 添加到微信支付备注，
 * DD_TYPE_USER 用户id
 * 返回值 成功 1
 */
public class Activity_Dingdan extends BaseActivity {
    /**
     * Payment status codes compared against the paystatus value from Globle_Mode.quIsSuff in
     * onResume; only NOTPAY, SUCCESS and CLOSED lead to an action there.
     */
    public static final int ZFZT_NOTPAY = 0;                    //订单未支付
    public static final int ZFZT_SUCCESS = 1;                    //订单支付成功
    public static final int ZFZT_CLOSED = 2;                    //订单关闭
    public static final int ZFZT_OPTIONERR = 3;                //订单查询失败
    public static final int ZFZT_QINGQIUYICHANG = -2;                //请求异常
    /**
     * Order kinds read from DINGDAN_TYPE_KEY: a recharge (1) gets an order number generated in
     * wxXiaDan, while an activity order (2) brings its own in DDDH_KEY.
     */
    public static final int DINGDANTYPE_CZ = 1;             //订单类型 充值
    public static final int DINGDANTYPE_HD = 2;             //订单类型 活动
    /**
     * Intent extra keys, each prefixed with this class's full name so they differ from extras
     * keyed by other classes.
     */
    public static final String DD_TYPE_KEY = Activity_Dingdan.class.getName() + "dd_type";
    public static final String DD_TYPE_USER = Activity_Dingdan.class.getName() + "dd_user";
    public static final String DD_TYPE_JINE = Activity_Dingdan.class.getName() + "ddje";
    public static final String DDDH_KEY = Activity_Dingdan.class.getName() + "order_no";
    public static final String DD_BODY = Activity_Dingdan.class.getName() + "dd_body";
    public static final String DINGDAN_TYPE_KEY = Activity_Dingdan.class.getName() + "dingdan_type";

    private String dd_type = "";
    private double ddje = 0;
    /**
     * Order number sent to the server; it stays empty for recharges until wxXiaDan builds one, and
     * is then reused on later attempts.
     */
    private String order_no = "";
    private String dd_body;
    private int dingdan_type = 0;
    private String dd_user;
    /**
     * Set from the order reply; once non-empty, onPay skips placing a new order and onResume
     * starts querying the payment status.
     */
    private String out_trade_no = "";
    /**
     * Prepay parameters from the order reply, kept so that a retry via onPay resends the same
     * request instead of creating another order.
     */
    private String wx_appid = "";
    private String wx_partnerid = "";
    private String wx_prepayid = "";
    private String wx_noncestr = "";
    private String wx_timestamp = "";
    private String wx_package = "";
    private String wx_sign = "";
    /**
     * WeChat API handle created in onCreate; wxPay sends the pay request through it.
     */
    private IWXAPI api;
    private Button bt_zf;
    /**
     * Bound to the main looper, so the network callbacks that post through it do their view and
     * dialog work on the UI thread.
     */
    private Handler handler;
    /**
     * Only one result dialog is held; each show method dismisses the previous one before replacing
     * it.
     */
    private SweetAlertDialog sweetAlertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, which looks up and fills its text views.
        setContentView(R.layout.activity_dingdan);
        bt_zf = findViewById(R.id.activity_dingdan_bt);
        initData();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        handler = new Handler(getMainLooper());
        Globle.getUser(getApplication());

    }

    public void finshActivity(View view) {
        finish();
    }


    /**
     * Reads the order details from the Intent and displays them. When an extra is absent, dd_type
     * and dd_user are null, ddje is 0 and the order kind defaults to recharge. The amount goes
     * through double-to-string conversion, so 30 is shown as "30.0" followed by the currency
     * string.
     */
    private void initData() {
        Intent intent = getIntent();
        dd_body = intent.getStringExtra(DD_BODY);
        dd_type = intent.getStringExtra(DD_TYPE_KEY);
        ddje = intent.getDoubleExtra(DD_TYPE_JINE, 0);
        dingdan_type = intent.getIntExtra(DINGDAN_TYPE_KEY, DINGDANTYPE_CZ);
        dd_user = intent.getStringExtra(DD_TYPE_USER);
        // Only activity orders take an order number from the caller; for recharges order_no stays
        // empty, so wxXiaDan generates one.
        if (dingdan_type == DINGDANTYPE_HD) {
            order_no = intent.getStringExtra(DDDH_KEY);
        }
        TextView type = findViewById(R.id.activity_dingdan_type);
        type.setText(dd_type);
        TextView user = findViewById(R.id.activity_dingdan_userid);
        user.setText(dd_user);
        TextView je = findViewById(R.id.activity_dingdan_je);
        je.setText(ddje + getString(R.string.yuan));
    }


    /**
     * Handles the pay button. The button is disabled first, and is re-enabled by the order
     * callbacks, by a failed sendReq, or by a NOTPAY status in onResume.
     */
    public void onPay(View view) {
        view.setEnabled(false);
        // An empty out_trade_no means no order has been placed yet; otherwise the stored prepay
        // parameters are reused.
        if (out_trade_no == null || out_trade_no.equals("")) {
            wxXiaDan();
        } else {
            wxPay(wx_appid, wx_partnerid, wx_prepayid, wx_noncestr, wx_timestamp, wx_package, wx_sign);
        }
    }

    /**
     * 充值成功窗口
     */
    public void showCzSuccess() {
        // Both confirming and dismissing set result 1 and close the screen, so a recharge success
        // reports 1 whichever way the dialog closes.
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
        }
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.chognzhichenggong));
        sweetAlertDialog.showCancelButton(false);
        sweetAlertDialog.setConfirmText(getString(R.string.yes));
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                setResult(1);
                finish();
            }
        });
        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(1);
                finish();
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * 支付成功窗口
     */
    public void showPaySuccess() {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
        }
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.paysuccess));
        sweetAlertDialog.showCancelButton(false);
        sweetAlertDialog.setConfirmText(getString(R.string.yes));
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                setResult(1);
                finish();
            }
        });
        // Dismissing only finishes; result 1 was already set by zfSuccess before this dialog was
        // shown.
        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * 支付成功
     */
    public void zfSuccess() {
        // The two kinds differ only in the dialog shown, and both report result 1; any other
        // dingdan_type value leads to no action.
        if (dingdan_type == DINGDANTYPE_CZ) {
            setResult(1);
            showCzSuccess();
        }
        if (dingdan_type == DINGDANTYPE_HD) {
            setResult(1);
            showPaySuccess();
        }
    }

    /**
     * 显示支付关闭窗口
     */
    public void showZfClose() {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
        }
        // Confirming returns result 2 to the caller; this dialog has no dismiss listener, so
        // closing it another way leaves the screen open.
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.jiaoyiyiguanbi));
        sweetAlertDialog.showCancelButton(false);
        sweetAlertDialog.setConfirmText(getString(R.string.yes));
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                setResult(2);
                finish();
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * 支付关闭
     */
    public void zfClose() {
        // Only recharges react to a closed transaction; for activity orders a CLOSED status shows
        // nothing.
        if (dingdan_type == DINGDANTYPE_CZ) {
            showZfClose();
        }
    }


    /**
     * 调用接口微信下单
     */
    public void wxXiaDan() {
        // A number is generated only when none exists, so repeated attempts after a failed order
        // reuse the same number.
        if (order_no == null || order_no.equals("")) {
            Calendar calendar = Calendar.getInstance();
            if (dingdan_type == DINGDANTYPE_HD) {
                // The format is prefix|user|time. Calendar fields are concatenated without zero
                // padding, and MONTH is zero-based, hence the +1; for example, month 3, day 7 and
                // hour 9 contribute "379".
                order_no = "GPSWHD|" + dd_user
                        + "|" + calendar.get(Calendar.YEAR) +
                        (calendar.get(Calendar.MONTH) + 1) +
                        calendar.get(Calendar.DAY_OF_MONTH) +
                        calendar.get(Calendar.HOUR_OF_DAY) +
                        calendar.get(Calendar.MINUTE) +
                        calendar.get(Calendar.SECOND) +
                        calendar.get(Calendar.MILLISECOND);
            } else {
                // Recharges use the shorter prefix; otherwise the number is built the same way as
                // above.
                order_no = "GPSW|" + dd_user
                        + "|" + calendar.get(Calendar.YEAR) +
                        (calendar.get(Calendar.MONTH) + 1) +
                        calendar.get(Calendar.DAY_OF_MONTH) +
                        calendar.get(Calendar.HOUR_OF_DAY) +
                        calendar.get(Calendar.MINUTE) +
                        calendar.get(Calendar.SECOND) +
                        calendar.get(Calendar.MILLISECOND);
            }
        }

        // The amount is sent as the double's string form, e.g. 30 becomes "30.0". Each callback
        // posts its work to handler before touching views.
        Globle_Mode.wxXiaDan(getApplication(), order_no, dd_body, ddje + "", "", "Android", new Globle_Mode.WxXiaDanoNJieKou() {
            @Override
            public void getInfo(final String info, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null info means the request failed, and msg is shown to the user as
                        // is.
                        if (info != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(info);
                                // A reply containing retcode is treated as an order error. Without
                                // it, all eight prepay fields must be present, or getString throws
                                // and the error toast is shown.
                                if (!jsonObject.has("retcode")) {
                                    // The fields are stored before paying, so a later onPay or
                                    // onResume works with this order.
                                    out_trade_no = jsonObject.getString("out_trade_no");
                                    wx_appid = jsonObject.getString("appid");
                                    wx_partnerid = jsonObject.getString("partnerid");
                                    wx_prepayid = jsonObject.getString("prepayid");
                                    wx_noncestr = jsonObject.getString("noncestr");
                                    wx_timestamp = jsonObject.getString("timestamp");
                                    wx_package = jsonObject.getString("package");
                                    wx_sign = jsonObject.getString("sign");
                                    wxPay(wx_appid, wx_partnerid, wx_prepayid, wx_noncestr, wx_timestamp, wx_package, wx_sign);
                                } else {
                                    LiTianUtil.showToast(getApplicationContext(), getString(R.string.xiadanerror), Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                LiTianUtil.showToast(getApplicationContext(), getString(R.string.xiadanerror), Toast.LENGTH_SHORT);
                                e.printStackTrace();
                            } finally {
                                // Runs for every reply that reached parsing, including after the
                                // request was handed to WeChat.
                                bt_zf.setEnabled(true);
                            }
                        } else {
                            LiTianUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                            bt_zf.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void netWorkErr() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiTianUtil.showToast(getApplication(), getString(R.string.networderror), Toast.LENGTH_SHORT);
                        bt_zf.setEnabled(true);
                    }
                });
            }

            @Override
            public void netConnectTimeOut() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiTianUtil.showToast(getApplication(), getString(R.string.conntionout), Toast.LENGTH_SHORT);
                        bt_zf.setEnabled(true);
                    }
                });
            }
        });


    }

    /**
     * 调用微信支付接口
     */
    public void wxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        // Builds a PayReq from the server-signed prepay parameters and hands it to the WeChat app.
        // The payment outcome is not learned here but through the status query in onResume.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = "GPSW续费";
        boolean sendReq = api.sendReq(req);
        // false means WeChat could not be opened. The button is re-enabled so payment can be retried.
        if (!sendReq) {
            LiTianUtil.showToast(getApplication(), getString(R.string.diaoqiweixinfailed), Toast.LENGTH_SHORT);
            bt_zf.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including coming back from WeChat. With an order
        // placed, the server is asked for its payment status. Network errors, timeouts and
        // statuses other than the three handled leave the screen unchanged.
        if (out_trade_no != null && !out_trade_no.equals("")) {
            Globle_Mode.quIsSuff(getApplicationContext(), out_trade_no, new Globle_Mode.quIsSuffJieKou() {
                @Override
                public void quIsPaySuff(final int paystatus, String msg) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (paystatus == ZFZT_SUCCESS) {
                                zfSuccess();
                            } else if (paystatus == ZFZT_NOTPAY) {
                                bt_zf.setEnabled(true);
                            } else if (paystatus == ZFZT_CLOSED) {
                                zfClose();
                            }
                        }
                    });
                }

                @Override
                public void netWorkErr() {

                }

                @Override
                public void netConnectTimeOut() {

                }
            });
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
