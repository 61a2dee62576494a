/*
 * Runs the renewal screen for one car passed in through the intent. It loads a list of renewal
 * periods, fetches and shows the price for the chosen period, and asks the server to renew. When
 * the server answers with the shortfall message, it places a WeChat or Alipay order for the shown
 * amount, and after a reported payment it reruns the renewal automatically. Network callbacks hand
 * their work to the main thread through mHandler or runOnUiThread. The methods share the selected
 * period, the cached WeChat order fields, the mPaid flag and a single dialog reference.
 */
package com.example.litiangpsw_android.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alipay.sdk.app.PayTask;
import com.example.litiangpsw_android.adapter.Adapter_MySpinner;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.BaseCarBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.bean.XuFeiBiaoZhun2020;
import com.example.litiangpsw_android.mode.Car_Mode;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.beans.PayResult;
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.ui.pay.PayListBean;
import org.linphone.ui.pay.PayListView;
import org.linphone.utils.LtBaseUtils;

/**
 * 车辆续费
 */
public class Activity_CarXuFei extends BaseActivity {

    /**
     * Intent extra key under which callers put the BaseCarBean; initData reads it back with
     * getParcelableExtra.
     */
    public static final String CARDATAKEY = Activity_CarXuFei.class.getName()+"carBean";
    private TextView mTextAppyhj,mTextBzj;
    private TextView txt_userje;
    private Button bt_xufei;
    private AppCompatSpinner month_Spinner;
    private LinearLayout mLayoutBzj;
    private PayListView mPlvView;
    private BaseAdapter mMonthAdapter = null;
    private String mAppyhj="";
    private String mBzj="";
    /**
     * Selected period value; "0" means none is chosen, and xufei refuses that with a toast.
     */
    private String mMonth="0";

    /**
     * Stays empty until wxXiaDan parses an order. xufei reuses the cached wx_ fields only while it
     * is non-empty and WeChat is checked.
     */
    private String out_trade_no="";
    /**
     * The seven WeChat pay parameters from the last order, kept so the same prepay request can be
     * sent again.
     */
    private String wx_appid="";
    private String wx_partnerid="";
    private String wx_prepayid="";
    private String wx_noncestr="";
    private String wx_timestamp="";
    private String wx_package="";
    private String wx_sign="";
    private Handler mHandler;
    /**
     * True only during the automatic retry after a reported payment, where it stops that retry
     * from placing another order.
     */
    private boolean mPaid = false;

    //续费月份列表
    private List<NormalValueBean> mMonthList = new ArrayList<NormalValueBean>();
    private IWXAPI api;
    /**
     * The one dialog on screen. showProbar, zfSuccess and zfFail each dismiss the previous dialog
     * before replacing it, so dialogs never stack.
     */
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Set once in initData; getXufeiBiaoZhun and xufei read the car's id and machine number from
     * it.
     */
    private BaseCarBean carBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_xu_fei);
        EventBus.getDefault().register(this);

        // The same app id is used to create and to register the API object; wxPay sends its PayReq
        // through it.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");

        initView();
        initEvent();
        initData();

        // Bound to the main looper so that callbacks arriving on other threads can touch views
        // through it.
        mHandler = new Handler(getMainLooper());
    }

    private void initEvent() {
        month_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NormalValueBean nv = (NormalValueBean)parent.getItemAtPosition(position);
                // Clearing the stored order on every selection keeps a WeChat order placed for one
                // period's amount from being reused after the period changes.
                out_trade_no="";
                // A null item, an item named "请选择", or one with an empty value resets both amounts
                // to "0", hides mLayoutBzj and sets mMonth back to "0".
                if(nv==null||nv.getName().equals("请选择")|| nv.getVal().equals("")){
                    mAppyhj="";
                    mBzj="";
                    mTextAppyhj.setText("0");
                    mTextBzj.setText("0");
                    mLayoutBzj.setVisibility(View.GONE);
                    mMonth = "0";
                }else {
                    mMonth = nv.getVal();
                    // Any other item loads its price asynchronously; paddingData fills the views
                    // when the price arrives.
                    getXufeiBiaoZhun(mMonth);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The titles must equal the strings that xufei compares with getCheckedTitle: "微信" leads
        // to wxXiaDan and "支付宝" leads to alipayXiaDan.
        List<PayListBean> datas = new ArrayList<>();
        datas.add(new PayListBean(R.drawable.ic_wx_pay,"微信","推荐常用微信用户使用",true));
        datas.add(new PayListBean(R.drawable.ic_zfb_pay,"支付宝","数亿用户都在用，安全可托付",false));
        mPlvView.setData(datas);
    }

    private void initData() {
        // Without the extra, no period list is requested, the spinner gets no adapter, and mMonth
        // stays "0".
        carBean = (BaseCarBean) getIntent().getParcelableExtra(CARDATAKEY);
        if(carBean!=null){
            TextView txt_cph = findViewById(R.id.activity_car_xu_fei_cph);
            txt_cph.setText(""+carBean.getCarNO());

            getXuFeiMonth();
        }
    }

    /**
     * 获取续费的月份
     */
    public void getXuFeiMonth() {
        Globle_Mode.getXuFeiMonth(new NormalDataCallbackListener<List<NormalValueBean>>() {
            @Override
            public void onSuccess(String data, List<NormalValueBean> list) {
                // The placeholder goes in at index 0 ahead of the server's items. A new adapter
                // replaces any earlier one, so a second success rebuilds the list instead of
                // appending to it.
                mHandler.post(() -> {
                    mMonthList.clear();
                    NormalValueBean nb = new NormalValueBean("请选择","请选择","0");
                    mMonthList.add(nb);
                    mMonthList.addAll(list);
                    mMonthAdapter = new Adapter_MySpinner<NormalValueBean>(mMonthList,R.layout.adapter_months) {
                        @Override
                        public void bindView(ViewHolder holder, NormalValueBean obj) {
                            holder.setText(R.id.adapter_months_txt,obj.getText());
                        }
                    };
                    month_Spinner.setAdapter(mMonthAdapter);

                    mTextAppyhj.setVisibility(View.VISIBLE);
                    month_Spinner.setVisibility(View.VISIBLE);

                    // These two views are hidden on both the success and the error path, so
                    // neither stays shown once the request ends.
                    findViewById(R.id.activity_car_xu_fei_je_pr).setVisibility(View.GONE);
                    findViewById(R.id.activity_car_xu_fei_month_pr).setVisibility(View.GONE);
                });
            }

            @Override
            public void onError(String err) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.activity_car_xu_fei_je_pr).setVisibility(View.GONE);
                        findViewById(R.id.activity_car_xu_fei_month_pr).setVisibility(View.GONE);
                        LtBaseUtils.showPrompt(err);
                    }
                });
            }
        });
    }

    private void initView() {
        mTextAppyhj = findViewById(R.id.activity_car_xu_fei_je);
        mTextBzj = findViewById(R.id.activity_car_xufei_text_bzj);
        // Sets the strike-through flag on the paint of mTextBzj, so its value is drawn crossed
        // out.
        mTextBzj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mLayoutBzj = findViewById(R.id.activity_car_xufei_layout_bzj);
        txt_userje = findViewById(R.id.activity_car_xu_fei_zhje);
        bt_xufei = findViewById(R.id.activity_car_xu_fei_bt);
        month_Spinner = findViewById(R.id.activity_car_xu_fei_spin);
        mPlvView = findViewById(R.id.activity_car_xu_fei_plv);
    }

    public void finshActivity(View view){
        finish();
    }


    /**
     * 设置续费标准到控件页面
     * @param xufeibz
     */
    private void paddingData(XuFeiBiaoZhun2020 xufeibz) {
        // A null result closes the screen instead of leaving old amounts on it.
        if(xufeibz == null){
            finish();
        }else {
            mAppyhj = xufeibz.getAppyhj();
            mBzj = xufeibz.getBzj();
            // The BigDecimal keeps the server string exact before formatting. For "12.5" the view
            // shows "12.50", and that text is what xufei later sends as the order amount. A
            // non-numeric string throws NumberFormatException.
            BigDecimal db = new BigDecimal(mAppyhj);
            mTextAppyhj.setText(String.format("%.2f",db));

            BigDecimal dbb = new BigDecimal(mBzj);
            mLayoutBzj.setVisibility(View.VISIBLE);
            mTextBzj.setText(String.format("%.2f",dbb));

            // The balance is parsed as a double and shown with two decimals, so "3" becomes
            // "3.00".
            double dqye = Double.parseDouble(xufeibz.getDqye());
            txt_userje.setText(String.format("%.2f",dqye));
        }
    }

    /**
     * 获取续费标准
     */
    public void getXufeiBiaoZhun(String month) {
        // Without a logged-in user the screen closes; otherwise the price is requested for the
        // user name, the car's id and the period.
        UserBean ub = Globle.getUser(getApplicationContext());
        if(ub==null){
            finish();
        }else {
            Globle_Mode.gpshyj_2020(ub.getUserName(), carBean.getCarID(), month, new NormalDataCallbackListener<XuFeiBiaoZhun2020>() {
                @Override
                public void onSuccess(String data, XuFeiBiaoZhun2020 xufeibz) {
                    // The callback may arrive off the main thread, so the views are filled through
                    // runOnUiThread.
                    runOnUiThread(()->paddingData(xufeibz));
                }

                @Override
                public void onError(String err) {
                    runOnUiThread(()->LtBaseUtils.showPrompt(err));
                }
            });
        }
    }

    //用户充值
    public void onChongZhi(View view) {
        startActivity(new Intent(this,Activity_Redcharge.class));
    }

    //用户续费
    public void onXuFeiClick(View view) {
        // Clearing the flag here separates a user tap from the automatic retries, which call xufei
        // directly and keep it set.
        mPaid = false;
        xufei();
    }

    private void xufei() {
        // The button stays disabled for the whole request to block repeated taps. It is re-enabled
        // only when no period is chosen, on a non-shortfall failure, or on a network error, so
        // success and the payment path leave it off.
        bt_xufei.setEnabled(false);
        if(mMonth.equals("0")){
            LiTianUtil.showToast(getApplication(),getString(R.string.qingxuanzeyuefen),0);
            bt_xufei.setEnabled(true);
        }else{
            UserBean ub = Globle.getUser(getApplicationContext());
            if(ub==null){
                finish();
            }else{
                // The progress dialog stays until zfSuccess or zfFail replaces it, or until wxPay
                // dismisses it.
                showProbar();
                // Each outcome is posted to mHandler so that the dialogs and the button change on
                // the main thread.
                Car_Mode.xufei(getApplicationContext(), ub.getUserName(), ub.getPassword(), carBean.getMachineNO(), mMonth,new Car_Mode.onXuFetListener() {
                    @Override
                    public void xufei(final boolean result, final String msg) {
                        mHandler.post(() -> {
                            if(result){
                                zfSuccess();
                            }else {
                                // The exact server message decides whether payment is offered; any
                                // other failure text goes straight to the failure dialog.
                                if(msg.equals("对不起余额不足无法续费")){
                                    // Reads the shown amount instead of a stored field. It holds
                                    // "0" after a reset or the formatted value from paddingData.
                                    String mentheCheckVal = mTextAppyhj.getText().toString();
                                    // Only the literal "0" set for the placeholder month is
                                    // excluded. Amounts written by paddingData, such as "12.50",
                                    // pass and are sent as the order amount. After a paid
                                    // recharge, the automatic retry reports a shortfall instead
                                    // of paying again; a tap on the button may pay again.
                                    if(!TextUtils.isEmpty(mentheCheckVal)&&!mentheCheckVal.equals("0")&&!mPaid){
                                        // An empty out_trade_no means no WeChat order has been
                                        // placed yet. Once wxXiaDan has stored one, a later unpaid
                                        // shortfall for the same month reuses the stored WeChat
                                        // parameters while WeChat is checked. The Alipay path
                                        // never sets out_trade_no.
                                        if(out_trade_no==null||out_trade_no.equals("")||!"微信".equals(mPlvView.getCheckedTitle())){
                                            // 还没有下单，按选中的支付方式下单
                                            String checkedTitle = mPlvView.getCheckedTitle();
                                            // Only the two titles set in initEvent lead to an
                                            // order, and the amount text is passed on unchanged.
                                            switch (checkedTitle){
                                                case "微信": wxXiaDan(mentheCheckVal);break;
                                                case "支付宝": alipayXiaDan(mentheCheckVal);break;
                                            }
                                        }else {
                                            // Resends the cached prepay parameters instead of
                                            // placing a new order.
                                            wxPay(wx_appid,wx_partnerid,wx_prepayid,wx_noncestr,wx_timestamp,wx_package,wx_sign);
                                        }
                                    }else {
                                        // Reached when the amount is empty or "0", or during the
                                        // automatic retry after a payment.
                                        zfFail(msg);
                                    }
                                }else {
                                    // Re-enabled here because the failure path offers no payment
                                    // and the user may try again before confirming the dialog.
                                    bt_xufei.setEnabled(true);
                                    zfFail(msg);
                                }
                            }

                        });
                    }

                    @Override
                    public void netWorkErr() {
                        mHandler.post(()->{
                            zfFail(getString(R.string.networderror));
                            bt_xufei.setEnabled(true);
                        });
                    }

                    @Override
                    public void netConnectTimeOut() {
                        mHandler.post(()->{
                            zfFail(getString(R.string.conntionout));
                            bt_xufei.setEnabled(true);
                        });
                    }
                });
            }
        }
    }


    public void wxXiaDan(String txtAppyje) {
        UserBean ub = Globle.getUser(getApplicationContext());
        if(ub != null){
            Calendar c = Calendar.getInstance();
            // The order id joins "GPSW|", the user name, "|" and then the year, month, day, hour,
            // minute, second and millisecond as unpadded numbers. Calendar.MONTH starts at 0,
            // hence the +1. For hour 9, minute 5, second 30 and millisecond 7, the id ends in
            // "95307".
            String account = "GPSW|"+ub.getUserName() +"|"+c.get(Calendar.YEAR)+(c.get(Calendar.MONTH)+1)+c.get(Calendar.DAY_OF_MONTH)+c.get(Calendar.HOUR_OF_DAY)+c.get(Calendar.MINUTE)+c.get(Calendar.SECOND)+c.get(Calendar.MILLISECOND);//订单号
            String type = "GPSW账户充值";//订单类型
            // desc carries the amount text unchanged, for example "12.50".
            String desc = ""+txtAppyje;//充值金额
            String mentou = "";
            String deviceStr = "Android";
            Globle_Mode.wxXiaDan(getApplication(),account,type,desc,mentou,deviceStr,new Globle_Mode.WxXiaDanoNJieKou(){
                @Override
                public void getInfo(final String trade_no, final String msg) {
                    mHandler.post(() -> {
                        // A null trade_no means the order request failed, and msg is shown
                        // instead.
                        if(trade_no!=null){
                            try {
                                // trade_no holds a JSON reply. A "retcode" key marks a refused
                                // order; otherwise out_trade_no and the seven pay fields are read.
                                // Any missing field throws JSONException, which shows the same
                                // order error.
                                JSONObject job = new JSONObject(trade_no);
                                if(!job.has("retcode")){
                                    out_trade_no = job.getString("out_trade_no");

                                    wx_appid = job.getString("appid");
                                    wx_partnerid = job.getString("partnerid");
                                    wx_prepayid = job.getString("prepayid");
                                    wx_noncestr = job.getString("noncestr");
                                    wx_timestamp = job.getString("timestamp");
                                    wx_package = job.getString("package");
                                    wx_sign = job.getString("sign");

                                    // The fields are stored before paying so that a later
                                    // shortfall for the same period can resend them through xufei.
                                    wxPay(wx_appid,wx_partnerid,wx_prepayid,wx_noncestr,wx_timestamp,wx_package,wx_sign);
                                }else {
                                    zfFail(getString(R.string.xiadanerror));
                                }
                            } catch (JSONException e) {
                                zfFail(getString(R.string.xiadanerror));
                                e.printStackTrace();
                            }
                        }else {
                            zfFail(msg);
                        }
                    });
                }

                @Override
                public void netWorkErr() {
                    mHandler.post(() -> zfFail(getString(R.string.networderror)));
                }

                @Override
                public void netConnectTimeOut() {
                    mHandler.post(() -> zfFail(getString(R.string.conntionout)));
                }
            });
        }

    }

    /**
     * 微信支付
     */
    public void wxPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String packageValue, String sign) {
        // Dismissing the progress dialog leaves the WeChat app in front; the result comes back
        // later through onEvent.
        if(sweetAlertDialog!=null){
            sweetAlertDialog.dismissWithAnimation();
        }
        PayReq req = new PayReq();
        req.appId			= appid;
        req.partnerId		= partnerid;
        req.prepayId		= prepayid;
        req.nonceStr		= noncestr;
        req.timeStamp		= timestamp;
        req.packageValue	= packageValue;
        req.sign			= sign;
        // This tag must match the string onEvent compares against, or the payment result is
        // ignored.
        req.extData			= "GPSW续费"; // optional

        // sendReq returns false when the request could not be handed to WeChat, and that is
        // reported as a failure.
        boolean result = api.sendReq(req);
        if(result==false){
            zfFail(getString(R.string.diaoqiweixinfailed));
        }
    }

    public void alipayXiaDan(String txtAppyje) {
        UserBean ub = Globle.getUser(getApplicationContext());
        if(ub != null){
            Calendar c = Calendar.getInstance();
            // Uses the same unpadded, time-based order id scheme as wxXiaDan.
            String ordernumber = "GPSW|"+ub.getUserName() +"|"+c.get(Calendar.YEAR)+(c.get(Calendar.MONTH)+1)+c.get(Calendar.DAY_OF_MONTH)+c.get(Calendar.HOUR_OF_DAY)+c.get(Calendar.MINUTE)+c.get(Calendar.SECOND)+c.get(Calendar.MILLISECOND);//订单号
            String desc_hylx="GPSW";
            String desc = ""+txtAppyje;//充值金额
            String desens_hylx_action = "续费";
            // Built by string concatenation; for user "u1" it reads
            // {"hylx":"GPSW","hyh":"u1","action":"续费"}.
            String desens="{\"hylx\":\""+desc_hylx+"\""+",\"hyh\":\""+ub.getUserName()+"\""+",\"action\":\""+desens_hylx_action+"\""+"}";
            String deviceStr = "Android";
            Globle_Mode.alipayXiaDan(ordernumber,"GPSW续费",desc,desens,deviceStr,new BaseDataCallbackListener(){
                @Override
                public void callBack(final boolean tf, final String result) {
                    if(tf){
                        PayTask alipay = new PayTask(Activity_CarXuFei.this);
                        // On success, result holds the order string. payV2 opens the Alipay
                        // payment and returns its result map, and true asks for the loading view.
                        final Map<String, String> resultMap = alipay.payV2(result, true);
                        PayResult payResult = new PayResult(resultMap);
                        // Only status "9000", Alipay's success code, counts as paid; every other
                        // status is treated as a failure.
                        final String resultStatus = TextUtils.equals(payResult.getResultStatus(), "9000")? "支付成功" : "支付失败";
                        if(resultStatus.equals("支付成功")){
                            // The payment is an account recharge, so the renewal is retried 5 s
                            // later to spend the topped-up balance. If the balance is still short,
                            // the retry reports it rather than starting another payment.
                            mPaid = true;
                            mHandler.postDelayed(()->xufei(),5000);
                        }else {
                            // The failure text appends the string form of the PayResult.
                            runOnUiThread(()->zfFail("支付宝支付失败:"+payResult));
                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                zfFail("支付宝支付失败");
                            }
                        });
                    }
                }

                @Override
                public void networkError() {
                    mHandler.post(() -> zfFail(getString(R.string.networderror)));
                }

                @Override
                public void networkConttionTimeOut() {
                    mHandler.post(() -> zfFail(getString(R.string.conntionout)));
                }
            });
        }

    }

    private void zfSuccess(){
        // The result code is set before the dialog appears, so the caller also sees 1 if the
        // screen is left without pressing confirm.
        setResult(1);
        if(sweetAlertDialog != null){
            sweetAlertDialog.dismiss();
        }
        sweetAlertDialog= new SweetAlertDialog(Activity_CarXuFei.this, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.paysuccess));
        sweetAlertDialog.showCancelButton(false);
        sweetAlertDialog.setConfirmText(getString(R.string.yes));
        // Confirming sets 1 again and closes the screen.
        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
            setResult(1);
            finish();
        });
        sweetAlertDialog.show();
    }

    private void zfFail(String msg){
        if(sweetAlertDialog != null){
            sweetAlertDialog.dismiss();
        }
        sweetAlertDialog= new SweetAlertDialog(Activity_CarXuFei.this, SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setTitleText(msg);
        sweetAlertDialog.showCancelButton(false);
        // Confirming any failure sets result code 2 and closes the screen, so a new attempt needs
        // a new launch of this screen.
        sweetAlertDialog.setConfirmButton("确定", sweetAlertDialog1 -> {
            setResult(2);
            finish();
        });
        sweetAlertDialog.show();
    }

    /**
     * 显示进度对话框
     */
    private void showProbar() {
        if(sweetAlertDialog != null){
            sweetAlertDialog.dismiss();
        }
        sweetAlertDialog= new SweetAlertDialog(Activity_CarXuFei.this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.qingshaohou));
        sweetAlertDialog.getProgressHelper().setBarColor(LiTianUtil.getContentColor(this,R.color.zhu));
        // Back presses cannot dismiss the dialog while a request is running.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts, including the delayed retries after payment, so queued retries do
        // not run after destroy. It then removes the EventBus subscription made in onCreate.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only events carrying the extData tag that wxPay sets are
     * handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent event){
        String extData = event.getExtData();//获取到标记
        if(!TextUtils.isEmpty(extData)&&extData.equals("GPSW续费")){
            // 0 is WeChat's success code, -1 an error and -2 a user cancel; any other code is
            // ignored.
            switch (event.getResultCode()){
                case 0:
                    // The recharge went to the account balance, so the renewal is rerun after 3.5
                    // s to spend it. If the balance is still short, the retry reports it rather
                    // than paying again.
                    mPaid = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            xufei();
                        }
                    },3500);
                    break;
                case -1:
                    zfFail("支付错误");
                    break;
                case -2:
                    zfFail("支付取消");
                    break;
            }
        }
    }
}
