/*
 * Shows the payment page for a parking-space order and sends it either as a balance order or
 * through WeChat Pay. initData reads a Map_CheKuBean from the launching intent and fills the order
 * views. CkDetail then loads the selectable durations into numsList and picks the first one. Any
 * duration choice is stored as the tag of the lksj TextView, and setting its text fires a watcher
 * that fills in the amount, start time and end time (strLksj). The pay button sends strLksj either
 * to Dd_Add or to WxOrder, and a WeChat result comes back as an EventBus event that closes the
 * page on success.
 */
package org.linphone.activity.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.base.BaseActivity;
import org.linphone.beans.WpBean;
import org.linphone.beans.park.CtCheKuBean;
import org.linphone.beans.park.Map_CheKuBean;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Park;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;
import org.linphone.utils.VeDate;

/**
 * Acts as the single click listener for the two payment-method rows and the pay button,
 * dispatching on the view id in onClick.
 */
public class ParkPayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The two values zfType can take; onClick switches between them and handlePay dispatches on
     * them.
     */
    private static final int TYPE_YEZF = 1;
    private static final int TYPE_WXZF = 2;
    /**
     * Used both to create the IWXAPI instance and to register it, so the two calls always agree.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * onClick only redraws the two check images when this value changes, so the images shown
     * before the first click come from the layout.
     */
    private int zfType = TYPE_YEZF; //1=余额支付 2=微信支付
    /**
     * Created lazily on the first WeChat payment in handlePay; WxOrder's success path calls
     * api.sendReq, so it relies on handlePay having created it first.
     */
    private IWXAPI api;
    private TextView mBtnPay;
    private TextView mTextDddj;
    private TextView mTextAddress;
    private TextView mTextCkbh;
    private TextView mTextCzfs;
    private TextView mTextMaxCzfs;
    private TextView mTextJe;
    private TextView mTextUnit;
    private TextView mTextStartTime;
    private TextView mTextEndTime;
    private EditText mEditBz;
    /**
     * Assigned only in initData when the ddtype extra equals CKDD; initEvent, the watchers and
     * handlePay all read it.
     */
    private Map_CheKuBean map_CheKuBan;

    private ImageButton mImgbtnYezf;
    private ImageButton mImgbtnWxzf;
    private RelativeLayout mLayoutItemYezf;
    private RelativeLayout mLayoutItemWxzf;
    /**
     * The ddtype extra value that initData requires before it reads the parcel and wires the
     * duration and amount listeners.
     */
    public static final String CKDD="ckdd";
    private String ddtype;
    /**
     * Holds the chosen CtCheKuBean.NumsBean as its tag; every text change on it recomputes amount,
     * start and end time from that tag.
     */
    private TextView lksj;
    /**
     * Filled by CkDetail and read by index in the duration dialog, so dialog positions map
     * one-to-one onto this list.
     */
    private ArrayList<CtCheKuBean.NumsBean> numsList = new ArrayList<>();
    /**
     * Reset to the current minute each time lksj changes and when CkDetail succeeds; used as the
     * start time shown to the user.
     */
    private Calendar nowTime;
    /**
     * End time written by the lksj watcher; handlePay parses it back into the time sent with the
     * order.
     */
    private String strLksj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("支付方式");
        // Registered before the views are set up and unregistered in onDestroy, so onEvent can
        // receive the WeChat payment result while this page exists.
        EventBus.getDefault().register(this);
        // initView must run first because initEvent writes into the views it looks up.
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_park_pay;
    }

    @Override
    public void initView() {
        mTextDddj = findViewById(R.id.dingdan_detail_dddj);
        mTextAddress = findViewById(R.id.dingdan_detail_address);
        mTextCkbh = findViewById(R.id.txt_ckbh);
        mTextCzfs = findViewById(R.id.txt_czfs);
        mTextMaxCzfs = findViewById(R.id.dingdan_detail_maxTCSJ);
        mTextJe = findViewById(R.id.je);
        mTextUnit= findViewById(R.id.dingdan_detail_ckdjdw);
        mTextStartTime = findViewById(R.id.dingdan_detail_startdTCSJ);
        mTextEndTime = findViewById(R.id.dingdan_detail_endTCSJ);
        mEditBz = findViewById(R.id.activity_park_pary_edit_bz);
        mImgbtnYezf = findViewById(R.id.dingdan_detail_imgbt_yezf);
        mImgbtnWxzf = findViewById(R.id.wx_bt);
        mLayoutItemYezf = findViewById(R.id.activity_park_pary_layout_item_yezf);
        mLayoutItemYezf.setOnClickListener(this);
        mLayoutItemWxzf = findViewById(R.id.activity_park_pary_layout_item_wxzf);
        mLayoutItemWxzf.setOnClickListener(this);
        mBtnPay = findViewById(R.id.ljzf_bt);
        mBtnPay.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // initData must run before CkDetail because it sets map_CheKuBan, whose id CkDetail sends
        // to the server.
        initData();
        CkDetail(map_CheKuBan.getId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_park_pary_layout_item_yezf:
                if(zfType !=TYPE_YEZF){
                    zfType = TYPE_YEZF;
                    mImgbtnYezf.setImageResource(R.drawable.select_true);
                    mImgbtnWxzf.setImageResource(R.drawable.select_false);
                }
                break;
            case R.id.activity_park_pary_layout_item_wxzf:
                if(zfType != TYPE_WXZF){
                    zfType = TYPE_WXZF;
                    mImgbtnYezf.setImageResource(R.drawable.select_false);
                    mImgbtnWxzf.setImageResource(R.drawable.select_true);
                }
                break;
            case R.id.ljzf_bt:
                handlePay();
                break;
            default:
                break;
        }

    }

    private void initData() {
        // Only a ddtype of "ckdd" fills the views and attaches the listeners; any other value or a
        // missing extra leaves map_CheKuBan unset.
        ddtype = getIntent().getStringExtra("ddtype");
        if (ddtype != null) {
            if (ddtype.equals(CKDD)) {
                map_CheKuBan = getIntent().getParcelableExtra("881172941");
                // The empty-string prefix turns the price into text; the address is the three
                // parts joined with no separator.
                mTextDddj.setText("" + map_CheKuBan.getJg());
                mTextAddress.setText("" + map_CheKuBan.getSf()
                        + map_CheKuBan.getCs() + map_CheKuBan.getXq());
                mTextCkbh.setText(map_CheKuBan.getCkbh());
                mTextCzfs.setText(map_CheKuBan.getCzfs());
                mTextMaxCzfs.setText(map_CheKuBan.getCzsj2());
                // Parses the amount text on every change: a value of 0 or below disables the pay
                // button and anything above 0 enables it, so "12.5" enables it and "0" disables
                // it.
                mTextJe.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        float je = Float.valueOf(s.toString());
                        if (je <= 0) {
                            zfBt_isOk(false);
                        } else {
                            zfBt_isOk(true);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                lksj = findViewById(R.id.dingdan_detail_lksj);
                // Fires whenever lksj gets new text, either from the default chosen in CkDetail or
                // from a dialog selection, and rebuilds the amount and times from the NumsBean in
                // its tag.
                lksj.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                        // Formatting with "yyyy-MM-dd HH:mm" and parsing the result back drops the
                        // seconds, so 14:37:52 becomes 14:37 for both the start and the end
                        // calculations.
                        Date nowtime = new Date(System.currentTimeMillis());
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm");
                        String nowdate = sdf.format(nowtime);

                        nowTime = VeDate.getCalendarByInintTimeData(nowdate);

                        String czfs = map_CheKuBan.getCzfs();

                        // The three czfs values the code handles; for any other value the watcher
                        // changes nothing.
                        switch (czfs){
                            case "按时收费":
                                CtCheKuBean.NumsBean numsBean1 = (CtCheKuBean.NumsBean) lksj.getTag();
                                // Without a chosen option there is nothing to compute, so the
                                // watcher returns before touching any view.
                                if(numsBean1==null)
                                    return;
                                // The option's num is added as minutes to the current time: num 90
                                // at 14:37 gives 16:07.
                                int n = numsBean1.getNum();
                                Calendar dateInit = VeDate.getCalendarByInintTimeData(VeDate.getCalendarByStringDateTime(nowTime));
                                dateInit.add(Calendar.MINUTE, n);

                                // Today's date plus the space's czsj2 gives the same date-and-time
                                // form as nowdate; if now plus num is later than this, the end
                                // time is capped to it.
                                String endTimeString = VeDate.getCalendarByStringDate(nowTime)+" "+map_CheKuBan.getCzsj2();
                                Calendar endTime = VeDate.getCalendarByInintTimeData(endTimeString);
                                if(dateInit.after(endTime)){
                                    strLksj = VeDate.getCalendarByStringDateTime(endTime);
                                }else{
                                    strLksj = VeDate.getCalendarByStringDateTime(dateInit);
                                }

                                // Setting the amount text also fires the amount watcher, which
                                // updates the pay button state.
                                mTextJe.setText(numsBean1.getTotal()+"");
                                mTextStartTime.setText(VeDate.getCalendarByStringDateTime(nowTime));
                                mTextEndTime.setText(strLksj);
                                break;
                            case "按天收费":
                                // For day and month charging the end time is taken directly from
                                // the option's lksj rather than computed here.
                                CtCheKuBean.NumsBean numsBean2 = (CtCheKuBean.NumsBean) lksj.getTag();
                                strLksj =numsBean2.getLksj();
                                mTextJe.setText(numsBean2.getTotal()+"");
                                mTextStartTime.setText(VeDate.getCalendarByStringDateTime(nowTime));
                                mTextEndTime.setText(strLksj);
                                break;
                            case "按月收费":
                                CtCheKuBean.NumsBean numsBean3 = (CtCheKuBean.NumsBean) lksj.getTag();
                                strLksj =numsBean3.getLksj();
                                mTextJe.setText(numsBean3.getTotal()+"");
                                mTextStartTime.setText(VeDate.getCalendarByStringDateTime(nowTime));
                                mTextEndTime.setText(strLksj);
                                break;
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                });
                // Rebuilds the labels from numsList on every click, so the dialog always lists
                // what the last CkDetail call loaded.
                lksj.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<String> items = new ArrayList<>();
                        for (CtCheKuBean.NumsBean bean : numsList) {
                            items.add(bean.getMs());
                        }
                        new MaterialDialog.Builder(ParkPayActivity.this)
                                .title("停留时间")
                                .items(items)
                                .itemsCallbackSingleChoice(
                                        -1,
                                        new MaterialDialog.ListCallbackSingleChoice() {
                                            @Override
                                            public boolean onSelection(
                                                    MaterialDialog dialog, View v,
                                                    int which, CharSequence text) {
                                                // The tag is set before the text because setText
                                                // fires the lksj watcher, which reads the tag to
                                                // compute the times.
                                                lksj.setTag(numsList.get(which));
                                                lksj.setText(numsList.get(which).getMs());
                                                mTextJe.setText(numsList.get(which).getTotal()+"");
                                                return false;
                                            }
                                        }).show();
                    }
                });
            }
        }
    }

    /**
     * Despite its name, this holds the end time: strLksj is parsed and rebuilt as "date time",
     * then sent as startTime to Dd_Add and as lksj in the WeChat attach.
     */
    private void handlePay() {
        String startTime_tr = VeDate.getCalendarByStringDate(VeDate.getCalendarByInintTimeData(strLksj))
                + " " + VeDate.getCalendarByStringTime(VeDate.getCalendarByInintTimeData(strLksj));
        switch (zfType) {
            case TYPE_YEZF:
                Dd_Add(String.valueOf(map_CheKuBan.getId()), mTextJe.getText()
                        .toString(), mEditBz.getText().toString(), mTextCkbh
                        .getText().toString(), "微信", startTime_tr);
                break;
            case TYPE_WXZF:
                // Created and registered once per activity, then reused for later WeChat payments.
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
                    api.registerApp(WX_APP_ID);
                }
                // The attach carries the space id, the remark and the end time; the amount comes
                // from whatever text mTextJe shows.
                String attach = getAttach(map_CheKuBan.getId(), mEditBz.getText().toString(), startTime_tr);
                WxOrder(mTextJe.getText().toString(), "车亭支付",attach);
                break;
        }
    }

    /**
     * Enables or disables the pay button, the same view held in mBtnPay, by looking it up by id.
     */
    public void zfBt_isOk(boolean isOK) {
        if(isOK){
            findViewById(R.id.ljzf_bt).setEnabled(true);
            findViewById(R.id.ljzf_bt).setEnabled(true);
        }else{
            findViewById(R.id.ljzf_bt).setEnabled(false);
            findViewById(R.id.ljzf_bt).setEnabled(false);
        }
    }

    /**
     * When online, asks the server for the space's duration options; without a connection it only
     * shows a toast, so no default option is chosen.
     */
    private void CkDetail(long ckid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Park.CkDetail(getApplicationContext(), ckid + "" , new NormalDataCallbackListener<CtCheKuBean>() {
                @Override
                public void onSuccess(String msg, CtCheKuBean ctCheKuBean) {
                    // Replaces numsList on the callback's thread, then posts all view work to the
                    // UI thread.
                    numsList.clear();
                    numsList.addAll(ctCheKuBean.getNums());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Date nowtime = new Date(System.currentTimeMillis());
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm");
                            String nowdate = sdf.format(nowtime);

                            nowTime = VeDate.getCalendarByInintTimeData(nowdate);

                            String czfs = map_CheKuBan.getCzfs();

                            // For each charging mode, sets the unit label and the start time, and
                            // picks the first option as the default.
                            switch (czfs){
                                case "按天收费":
                                    // Only when at least one option exists; otherwise lksj stays
                                    // empty and no amount or end time is set.
                                    if (numsList.size() > 0) {
                                        Calendar dateInit = VeDate
                                                .getCalendarByIninthData(VeDate
                                                        .getCalendarByStringDate(nowTime));
                                        dateInit.add(Calendar.DATE,1);
                                        // Tag before text, so the lksj watcher sees this option
                                        // when setText fires it.
                                        lksj.setTag(numsList.get(0));
                                        lksj.setText(numsList.get(0).getMs());
                                        mTextUnit.setText("天");
                                        mTextStartTime.setText(VeDate.getCalendarByStringDateTime(nowTime));
                                    }

                                    break;
                                case "按月收费":
                                    if (numsList.size() > 0) {
                                        Calendar dateInit = VeDate
                                                .getCalendarByIninthData(VeDate
                                                        .getCalendarByStringDate(nowTime));
                                        dateInit.add(Calendar.DATE,1);
                                        lksj.setTag(numsList.get(0));
                                        lksj.setText(numsList.get(0).getMs());
                                        mTextUnit.setText("月");
                                        mTextStartTime.setText(VeDate.getCalendarByStringDateTime(nowTime));
                                    }
                                    break;
                                case "按时收费":
                                    if (numsList.size() > 0) {
                                        Calendar dateInit = VeDate
                                                .getCalendarByInintTime(
                                                        VeDate.getCalendarByStringTime(nowTime));
                                        dateInit.add(Calendar.HOUR_OF_DAY,1);
                                        lksj.setTag(numsList.get(0));
                                        lksj.setText(numsList.get(0).getMs());
                                        mTextUnit.setText("时");
                                        mTextStartTime.setText(VeDate.getCalendarByStringDateTime(nowTime));
                                    }
                                    break;
                            }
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
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Shows a progress dialog while the order is posted. On success it toasts the server message,
     * opens ParkOrderActivity and closes this page. On error it only dismisses the dialog and
     * toasts, leaving the page open.
     */
    private void Dd_Add(String ckid, String je, String bz, String ckbh,
                        String czfs, String startTime) {
        if (NetUtils.isConnected(getApplicationContext())) {
            final ProbarDialog dialog = new ProbarDialog(ParkPayActivity.this);
            dialog.show();
            Globle_Park.Dd_Add(getApplicationContext(), ckid, je, bz, ckbh,
                    czfs, startTime, new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(final String msg, Object object) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    ToastUtils.showToast(getApplicationContext(), msg);
                                    Intent intent = new Intent(ParkPayActivity.this,ParkOrderActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(final String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    ToastUtils.showToast(getApplicationContext(), msg);
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Requests a WeChat order for the amount. The JSON reply is parsed into WpBean and copied
     * field by field into a PayReq, which sendReq hands to WeChat on the UI thread. The result
     * arrives later through onEvent. Each failure path dismisses the dialog, re-enables the pay
     * button and shows its own toast text.
     */
    private void WxOrder(String je, String text, String attach) {
        if (NetUtils.isConnected(getApplicationContext())) {
            final ProbarDialog dialog = new ProbarDialog(ParkPayActivity.this);
            dialog.show();
            Globle_Mode.WxOrder(getApplicationContext(), je, text, attach,
                    new BaseDataCallbackListener() {

                        @Override
                        public void callBack(boolean isSuccess, String data) {
                            // isSuccess false means the server refused the order, as opposed to
                            // the network failures reported by the two callbacks below.
                            if (isSuccess) {
                                Gson gson = new Gson();
                                WpBean wpBean = gson.fromJson(data, WpBean.class);
                                final PayReq req = new PayReq();
                                req.appId = wpBean.getAppid();
                                req.partnerId = wpBean.getPartnerid();
                                req.prepayId = wpBean.getPrepayid();
                                req.packageValue = wpBean.getPackageX();
                                req.nonceStr = wpBean.getNoncestr();
                                req.timeStamp = wpBean.getTimestamp();
                                req.sign = wpBean.getSign();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        mBtnPay.setEnabled(true);
                                        api.sendReq(req);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        mBtnPay.setEnabled(true);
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
                                    dialog.dismiss();
                                    mBtnPay.setEnabled(true);
                                    ToastUtils.showToast(getApplicationContext(), "支付出错");
                                }
                            });
                        }

                        @Override
                        public void networkConttionTimeOut() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    mBtnPay.setEnabled(true);
                                    ToastUtils.showToast(getApplicationContext(), "支付有误");
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    // JSON passed as the WeChat order's attach field
    private String getAttach(long id,String bz,String endTm){
        // Builds the JSON by concatenation: only bz goes through Gson.toJson, which quotes and
        // escapes it (a"b becomes "a\"b"), while the other values are placed raw inside quotes,
        // e.g. id 42 gives "ck_id":"42".
        StringBuilder sb = new StringBuilder();
        sb.append("{\"hylx\":\"").append("HUYOU").append("\",")
                .append("\"hyh\":\"").append(getUsername()).append("\",")
                .append("\"subhylx\":\"").append("TC").append("\",")
                .append("\"action\":\"").append("下单").append("\",")
                .append("\"ck_id\":\"").append(String.valueOf(id)).append("\",")
                .append("\"ddbz\":").append(new Gson().toJson(bz)).append(",")
                .append("\"lksj\":\"").append(endTm).append("\"")
                .append("}");
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no further payment events reach this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; a result code of 0 is WeChat's success code, so the page
     * returns RESULT_OK and closes, while any other code leaves it open so the user can pay again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent event){
        if(event.getResultCode() == 0){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
