/*
 * Lists the user's parking orders in a pull-to-refresh view, each row counting down to its leaving
 * time, and lets the user navigate to a row's location or settle the order. DdList fetches the
 * rows, and onGetUserDingDan swaps them in and stamps loadTime, which every row timer subtracts.
 * Navigation takes its start point from the first location fix, needs the engine set up by
 * initNavi, and opens ExtGpsActivity once route planning succeeds. Dd_Edit's non-empty reply
 * becomes a WeChat pay request in WxOrder, and a successful pay event on EventBus reloads the
 * list.
 */
package org.linphone.activity.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.ExtGpsActivity;
import org.linphone.base.BaseActivity;
import org.linphone.base.BaseCountDownViewHolder;
import org.linphone.beans.WpBean;
import org.linphone.beans.park.CtDingDanBean;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Park;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.park.MyPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.TTSUtils;
import org.linphone.utils.ToastUtils;

public class ParkOrderActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Name of the folder created under the external storage root by initDirs and passed to the
     * navigation SDK as its working folder.
     */
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    /**
     * External storage root, or null when storage is not mounted; initNavi and the TTS config both
     * read it, so initDirs must set it first.
     */
    private String mSDCardPath = null;

    public static final String VOID_MODE = "voidMode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    public static List<Activity> activityList = new LinkedList();

    private RecyclerView mRecyclerView;
    private DingDanAdapter mAdapter;
    private List<CtDingDanBean> orderList = new ArrayList<>();
    /**
     * Stamped in onGetUserDingDan before notifyDataSetChanged, so every countdown bound after a
     * load measures elapsed time from that same moment.
     */
    private long loadTime;              //列表数据加载时刻(elapsedRealtime)
    private RefreshLayout mRefreshLayout;
    private ProbarDialog mProbarDialog;

    private MyPopupWindow myPopupWindow = null;

    /**
     * Start point for navigation; it stays null until the first location fix, and startSdkDaoHang
     * refuses to plan a route while it is null.
     */
    private LatLng st_Lan = null;       //出发点经纬度
    private String st_str = null;       //出发点字符串
    /**
     * Destination, rebuilt from the tapped row's la/lo strings each time its navigation button is
     * pressed.
     */
    private LatLng end_lan = null;      //目的点经纬度
    private String end_str = null;      //目的点的字符串

    private LocationClient mLocClient = null;
    private MyLocationListenner myLocationListenner = new MyLocationListenner();
    /**
     * True until the first fix arrives; the listener then clears it, so later fixes no longer move
     * the start point.
     */
    private boolean isDingWei = true;   //是否定位到自己的位置
    private LatLng dq_wz;               //当前的位置

    private String authinfo = null;
    private IWXAPI api;                 //微信支付

    /**
     * The location client is configured before the views exist, the navigation engine is set up
     * only when external storage gives a folder, and the first list load runs from initEvent after
     * the adapter and refresh layout are in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("我的订单");
        // Registration lets onEvent receive the WeChat pay result; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initBaiduMap();

        if (initDirs()) {
            initNavi();
        }

        initView();
        initEvent();

    }

    private void initBaiduMap() {
        // Only configured here; fixes are delivered between the start in onResume and the stop in
        // onPause.
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myLocationListenner);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix about every 1000 ms while started, though only the first one is used.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
    }

    /**
     * Returns true when the external storage root is available and the app folder exists or was
     * just created. It returns false when storage is not mounted or mkdir throws, and in that case
     * navigation is never initialised.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the navigation engine asynchronously; speech output is set up only from initSuccess,
     * so TTS stays uninitialised when the engine fails.
     */
    private void initNavi() {
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                    }

                    @Override
                    public void initStart() {

                    }

                    @Override
                    public void initSuccess() {
                        // Builds the speech-engine config from the TTSUtils credentials and the
                        // same storage root that the navigation engine was given.
                        BNTTsInitConfig.Builder ttsBuilder = new BNTTsInitConfig.Builder();
                        ttsBuilder.context(ParkOrderActivity.this);                     // 配置上下文context
                        ttsBuilder.appId(TTSUtils.getTTSAppID());                           // 配置appId
                        ttsBuilder.appKey(TTSUtils.getTTSAppKey());                         // 配置appKey
                        ttsBuilder.secretKey(TTSUtils.getTTSsecretKey());                   // 配置secretKey
                        ttsBuilder.appFolderName(TTSUtils.getTTSFolderName());              // 配置appName
                        ttsBuilder.sdcardRootPath(mSDCardPath);                             // 配置临时文件存放路径

                        BaiduNaviManagerFactory.getTTSManager().initTTS(ttsBuilder.build());
                    }

                    @Override
                    public void initFailed(int errCode) {

                    }
                });
    }

    @Override
    public void initView() {
        // The progress dialog covers Dd_Edit requests, and the popup covers the wait between
        // tapping navigate and route planning finishing.
        mProbarDialog = new ProbarDialog(this);
        myPopupWindow = new MyPopupWindow(this);
        mRecyclerView = findViewById(R.id.ddListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new DingDanAdapter(orderList);
        mRecyclerView.setAdapter(mAdapter);

        // Child clicks arrive with the adapter position, which indexes orderList directly because
        // the adapter was built on that same list.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.my_ddlist_lin_daohang:
                        String endLatStr = orderList.get(position).getLa();
                        String endLonStr = orderList.get(position).getLo();

                        // Only rows with both coordinates present start navigation; otherwise a
                        // toast about the position data is shown and end_lan keeps its previous
                        // value.
                        if (!TextUtils.isEmpty(endLatStr) && !TextUtils.isEmpty(endLonStr)) {
                            end_lan = new LatLng(Double.parseDouble(endLatStr), Double.parseDouble(endLonStr));

                            myPopupWindow.setText("正在发起导航");
                            myPopupWindow.showCenter();
                            // The popup is shown before planning so that startSdkDaoHang can
                            // dismiss it on any failure path.
                            startSdkDaoHang(st_Lan, end_lan);
                        } else {
                            ToastUtils.showToast(getApplicationContext(), "位置数据异常");
                        }

                        break;
                    case R.id.activity_park_order_list_item_btn_lk:
                        // The order id goes to Dd_Edit, which either reports a message and reloads
                        // or hands back a payment request.
                        int ddh = orderList.get(position).getId();
                        Dd_Edit(ddh);
                        break;
                }
            }
        });

        mRefreshLayout = findViewById(R.id.activity_park_order_refresh_layout);
        // The header drags with the translate spinner style, and pulling it calls onRefresh below.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void initEvent() {
        // The first load passes false, so the list is replaced without cancelling timers or
        // scrolling to the top.
        DdList(false);
    }

    /**
     * A pull passes true, which cancels every running countdown and scrolls back to the first row
     * once the new data is in.
     */
    @Override
    public void onRefresh(RefreshLayout refresh) {
        //刷新订单
        DdList(true);
    }

    /**
     * Fetches the order list only when the network is up, and each callback posts its view work
     * through runOnUiThread so the views are touched on the main thread. A null or empty list
     * shows the no-data view and leaves the current rows as they are. Without a network the
     * refresh spinner is stopped as failed and a network toast is shown.
     */
    private void DdList(final boolean reset) {
        if (NetUtils.isConnected(getApplicationContext())) {

            Globle_Park.DdList(getApplicationContext(), new NormalDataCallbackListener<List<CtDingDanBean>>() {
                @Override
                public void onSuccess(String msg, final List<CtDingDanBean> bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.finishRefresh(true);
                            hintLoadingView();
                            if (bean != null && bean.size() != 0) {
                                hintNullDataView();
                                onGetUserDingDan(bean, reset);
                            } else {
                                showNullDataView();
                            }
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.finishRefresh(false);
                            ToastUtils.showToast(getApplicationContext(), msg);

                            hintLoadingView();
                            showNullDataView();
                        }
                    });
                }
            });

        } else {
            mRefreshLayout.finishRefresh(false);
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Sends the order id as a string; the blocking dialog stays up for the whole request and is
     * dismissed in both callbacks.
     */
    private void Dd_Edit(int id) {

        if (NetUtils.isConnected(getApplicationContext())) {

            mProbarDialog.show();

            Globle_Park.Dd_Edit(getApplicationContext(), id + "", new NormalDataCallbackListener<String>() {
                @Override
                public void onSuccess(final String msg, final String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();

                            // An empty data string means nothing is to be paid, so the message is
                            // shown and the list reloaded. Any other value is treated as the JSON
                            // of a WeChat pay request.
                            if (TextUtils.isEmpty(data)) {
                                ToastUtils.showToast(getApplicationContext(), msg);
                                DdList(false);
                            } else {
                                WxOrder(data);
                            }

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
            ToastUtils.showNetBreakToast(getApplicationContext());
        }

    }

    /**
     * Plans a route from st_lan to end_lan and opens ExtGpsActivity when planning succeeds. With
     * no start point yet it only shows a wait toast and closes the popup. end_lan must be
     * non-null, which the click handler ensures by building it just before the call.
     */
    public void startSdkDaoHang(LatLng st_lan, LatLng end_lan) {

        if (st_lan == null) {
            ToastUtils.showToast(getApplicationContext(), "正在确定您的位置，请稍后再试");
            if (myPopupWindow.isShowing()) {
                myPopupWindow.dismiss();
            }
            return;
        }

        BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
                .latitude(st_lan.latitude)
                .longitude(st_lan.longitude)
                .build();

        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                .latitude(end_lan.latitude)
                .longitude(end_lan.longitude)
                .build();

        // The node list is ordered with the start first and the destination second.
        List<BNRoutePlanNode> list = new ArrayList();
        list.add(sNode);
        list.add(eNode);
        // Planning messages go to a Handler on the main looper, so the toasts and startActivity
        // inside it run on the UI thread.
        boolean b = BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(list,
                1, null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // Three message codes are handled: one only toasts that planning started,
                        // one toasts and opens ExtGpsActivity, and one toasts failure and closes
                        // the popup. Any other code is ignored.
                        switch (msg.what) {
                            case 1000:
                                ToastUtils.showToast(getApplicationContext(), "算路开始");

                                break;
                            case 8000:
                                ToastUtils.showToast(getApplicationContext(), "算路成功准备进入导航");
                                // The popup is left showing here; onRestart closes it when the
                                // user comes back from the navigation screen.
                                Intent intent = new Intent(ParkOrderActivity.this, ExtGpsActivity.class);
                                startActivity(intent);
                                break;
                            case 1003:
                                ToastUtils.showToast(getApplicationContext(), "算路失败");
                                if (myPopupWindow.isShowing()) {
                                    myPopupWindow.dismiss();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

        // A false return means planning could not be started at all, so the not-supported message
        // is shown and the popup closed.
        if (!b) {
            ToastUtils.showLongToast(getApplicationContext(), getString(R.string.shoujibuzhichidaohang));
            if (myPopupWindow.isShowing()) {
                myPopupWindow.dismiss();
            }
        }
    }

    /**
     * 获得SD卡路径
     */
    private String getSdcardDir() {
        // Storage counts as available only when its state is MEDIA_MOUNTED; read-only or removed
        // storage yields null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Creates and registers the WeChat API once per activity and reuses it for later payments.
     * Gson maps the reply JSON to WpBean, and each field is copied into a PayReq that the WeChat
     * app is asked to show. The outcome arrives later as an UpdateWxpayCallbackEvent.
     */
    private void WxOrder(String json) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }

        Gson gson = new Gson();
        WpBean wpData = gson.fromJson(json, WpBean.class);

        PayReq req = new PayReq();
        req.appId = wpData.getAppid();                      //appid
        req.partnerId = wpData.getPartnerid();       //商户号
        req.prepayId = wpData.getPrepayid();                //预支付订单
        req.packageValue = wpData.getPackageX();          //扩展字段
        req.nonceStr = wpData.getNoncestr();                 //随机字符串
        req.timeStamp = wpData.getTimestamp();              //时间戳
        req.sign = wpData.getSign();                     //签名
        api.sendReq(req);
    }

    /**
     * Location updates run only while the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mLocClient != null)
            mLocClient.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocClient != null)
            mLocClient.stop();
    }

    @Override
    protected void onDestroy() {
        // Releases the EventBus subscription, the popup window and every countdown timer, so none
        // keeps ticking into the views of a finished activity.
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (myPopupWindow != null) {
            if (myPopupWindow.isShowing()) {
                myPopupWindow.dismiss();
            }
        }

        if (mAdapter != null) {
            mAdapter.cancelAllTimers();
        }

    }

    /**
     * When the user returns to this screen, for example from the navigation activity, the leftover
     * navigation popup is closed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (myPopupWindow.isShowing()) {
            myPopupWindow.dismiss();
        }
    }

    /**
     * Takes only the first non-null fix as the navigation start point and labels it 当前位置.
     * isDingWei then stays false for the life of the activity, so the start point is not refreshed
     * as the user moves.
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            try {
                if (isDingWei) {
                    dq_wz = new LatLng(location.getLatitude(), location.getLongitude());
                    //默认出发地为当前位置
                    st_Lan = dq_wz;
                    st_str = "当前位置";
                    isDingWei = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds order rows and keeps one CountDownTimer per bound holder. The timer is stored on the
     * holder so that rebinding a recycled holder can cancel its old timer first.
     */
    private class DingDanAdapter extends BaseQuickAdapter<CtDingDanBean, BaseCountDownViewHolder> {

        /**
         * Keyed by the countdown TextView's hashCode, so a recycled holder's new timer replaces
         * its old entry; cancelAllTimers walks this map.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        public DingDanAdapter(List<CtDingDanBean> orderList) {
            super(R.layout.activity_park_order_list_item, orderList);
        }

        @Override
        protected void convert(BaseCountDownViewHolder helper, CtDingDanBean item) {

            // The address line joins sf, cs and xq, then puts dsdx and ckbh in parentheses with 号;
            // for example sf A, cs B, xq C, dsdx D and ckbh 12 read ABC(D12号).
            helper.setText(R.id.My_ddlist_ddh, "" + item.getId())
                    .setText(R.id.My_ddlist_ckbh, item.getCkbh())
                    .setText(R.id.My_ddlist_start_time, item.getDdsj())
                    .setText(R.id.My_ddlist_end_time, item.getLksj())
                    .setText(R.id.My_ddlist_cheku_address, item.getSf() + item.getCs()
                            + item.getXq() + "(" + item.getDsdx() + item.getCkbh() + "号)")
                    .setText(R.id.My_ddlist_ddje, String.valueOf(item.getDdje()))
                    .setText(R.id.My_ddlist_bz, item.getBz())
                    .addOnClickListener(R.id.my_ddlist_lin_daohang)
                    .addOnClickListener(R.id.activity_park_order_list_item_btn_lk);

            // The navigation button is shown only when bz is non-empty.
            if (!TextUtils.isEmpty(item.getBz())) {
                helper.setVisible(R.id.my_ddlist_lin_daohang, true);
            } else {
                helper.setVisible(R.id.my_ddlist_lin_daohang, false);
            }

            // An sfss of "0" shows the button and colours the countdown light red, and any other
            // value hides the button and uses green. sfss must be non-null, since equals is called
            // on it.
            if (item.getSfss().equals("0")) {
                helper.setVisible(R.id.activity_park_order_list_item_btn_lk, true)
                        .setVisible(R.id.activity_park_order_list_item_text_prompt_downcount, true)
                        .setTextColor(R.id.activity_park_order_list_item_text_downcount, ContextCompat.getColor(getApplicationContext(), R.color.lightred));

            } else {
                helper.setVisible(R.id.activity_park_order_list_item_btn_lk, false)
                        .setVisible(R.id.activity_park_order_list_item_text_prompt_downcount, false)
                        .setTextColor(R.id.activity_park_order_list_item_text_downcount, ContextCompat.getColor(getApplicationContext(), R.color.green));
            }

            // Called last, so the countdown's own visibility and colour changes are applied after
            // the branch above.
            handleTimeCountView(helper, item);
        }

        /**
         * 处理倒计时View
         */
        private void handleTimeCountView(final BaseCountDownViewHolder helper, CtDingDanBean item) {

            // A recycled holder may still run the timer of the row it showed before; cancelling it
            // stops that timer writing into this row's TextView.
            if (helper.countDownTimer != null) {
                helper.countDownTimer.cancel();
            }

            final TextView downcount = helper.getView(R.id.activity_park_order_list_item_text_downcount);
            helper.setVisible(R.id.activity_park_order_list_item_text_prompt_downcount, true);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // The countdown is measured against the server-supplied sysdate, not the device
                // clock, so a wrong phone time does not shift it; the time passed since the list
                // was loaded is taken off, so a row bound again later goes on from what is left.
                // Both strings must match yyyy-MM-dd HH:mm:ss.
                Date lk_date = simpleDateFormat.parse(item.getLksj());
                Date sysdate = simpleDateFormat.parse(item.getSysdate());

                // Stays 0 if either date is null, which gives a timer that finishes at once.
                long longTime = 0;
                if (lk_date != null && sysdate != null) {
                    longTime = lk_date.getTime() - sysdate.getTime()
                            - (SystemClock.elapsedRealtime() - loadTime);
                }

                // Ticks every 1000 ms and formats the remaining time with getStringFromLong. If
                // the leaving time is already past, longTime is zero or negative and the timer
                // goes straight to onFinish, which shows 已完成 in green with the prompt hidden.
                // Example: lksj 12:30:00, sysdate 12:00:00 and a load 10 s ago give 1,790,000 ms,
                // shown first as 00:29:50.
                helper.countDownTimer = new CountDownTimer(longTime, 1000) {

                    public void onTick(long millisUntilFinished) {
                        downcount.setText(getStringFromLong(millisUntilFinished));
                    }

                    public void onFinish() {
                        downcount.setText("已完成");
                        downcount.setTextColor(ContextCompat.getColor(ParkOrderActivity.this, R.color.green));
                        helper.setVisible(R.id.activity_park_order_list_item_text_prompt_downcount, false);
                        if (helper.countDownTimer != null) {
                            helper.countDownTimer.cancel();
                        }
                    }

                }.start();

                countDownMap.put(downcount.hashCode(), helper.countDownTimer);

            } catch (ParseException e) {
                // A string not in the expected format lands here; no timer is started, and the
                // countdown text keeps whatever the holder last showed.
                e.printStackTrace();
            }

        }

        /**
         * 时间计算公式
         *
         * @param ms 毫秒
         */
        private String getStringFromLong(long ms) {
            // Fractional seconds are truncated, and hours are not wrapped at 24, so 100 hours
            // prints as 100:00:00. Example: 3,725,400 ms gives 3725 s, 62 min and 1 h, rendered as
            // 01:02:05.
            long seconds = ms / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long second = seconds % 60;
            String stringSecond;
            if (second < 10) {
                stringSecond = "0" + second;
            } else {
                stringSecond = second + "";
            }
            long minute = minutes % 60;
            String stringMinute;
            if (minute < 10) {
                stringMinute = "0" + minute;
            } else {
                stringMinute = minute + "";
            }
            long hour = hours;
            String stringHour;
            if (hour < 10) {
                stringHour = "0" + hour;
            } else {
                stringHour = hour + "";
            }
            return stringHour + ":" + stringMinute + ":" + stringSecond;
        }

        /**
         * 取消所有的计时器
         */
        private void cancelAllTimers() {
            // Cancels every stored timer; the entries stay in the map, and cancelling a timer that
            // has already finished has no effect.
            if (countDownMap == null) {
                return;
            }
            for (int i = 0, length = countDownMap.size(); i < length; i++) {
                CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
                if (cdt != null) {
                    cdt.cancel();
                }
            }
        }
    }

    /**
     * Replaces orderList with the new rows and stamps loadTime first, so the rebinding triggered
     * by notifyDataSetChanged computes countdowns from this load moment. With isClearAll the old
     * timers are cancelled up front and the list jumps to the first row.
     */
    public void onGetUserDingDan(List<CtDingDanBean> list, boolean isClearAll) {
        loadTime = SystemClock.elapsedRealtime();
        if (isClearAll) {
            if (mAdapter != null) {
                mAdapter.cancelAllTimers();
            }
            orderList.clear();
            orderList.addAll(list);
            mAdapter.notifyDataSetChanged();

            if (orderList.size() > 0) {
                mRecyclerView.scrollToPosition(0);
            }

        } else {
            // Without a reset, running timers are left alone; each holder still cancels its own
            // old timer when it is rebound.
            orderList.clear();
            orderList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * These four helpers only flip the visibility of lood_lin and not_info_lin from the activity
     * layout, and they must be called on the UI thread.
     */
    public void hintLoadingView() {
        findViewById(R.id.lood_lin).setVisibility(View.GONE);
    }

    public void showLoadingView() {
        findViewById(R.id.lood_lin).setVisibility(View.VISIBLE);
    }

    public void showNullDataView() {
        findViewById(R.id.not_info_lin).setVisibility(View.VISIBLE);
    }

    public void hintNullDataView() {
        findViewById(R.id.not_info_lin).setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN. Only resultCode 0 toasts completion
     * and reloads the list, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //在ui线程执行
    public void onEvent(UpdateWxpayCallbackEvent event) {
        if (event.getResultCode() == 0) {
            //刷新订单
            ToastUtils.showToast(getApplicationContext(), "支付完成");
            DdList(false);
        }
    }

    /**
     * Layout resource handed to BaseActivity; every view this class finds by id must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_park_order;
    }
}
