/*
 * Runs the attendance sign-in screen: it loads the user's on-duty and off-duty status from the
 * server, keeps a Baidu LocationClient reporting position, and posts sign requests carrying the
 * latest coordinates. Status requests form a chain: the "上班" check starts the "下班" check only when
 * it succeeds, and a successful sign restarts the chain so that the buttons turn into status text.
 * Three callers share state: the location listener writes latitude/longitude and reads the two
 * status beans, while the status callbacks write those beans. Every UI change from a callback goes
 * through runOnUiThread. An optional management menu is built from the "sub" list passed in the
 * launching Intent.
 */
package org.linphone.activity.oa;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.XXPermissions;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.linphone.activity.WebActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.MenuItem;
import org.linphone.beans.oa.AllAppBean;
import org.linphone.beans.oa.AttendanceBean;
import org.linphone.beans.oa.KqAddressBean;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.MenuPopupWindow;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.LocationUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 考勤模块主页面
 */
public class AttendanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Status text views replace the sign buttons once the server reports a status value other than
     * 1.
     */
    private TextView mTextLocation, mTextSb, mTextXb;
    private LocationClient mLocationClient;
    /**
     * Created with the activity but only registered in initView, so it receives nothing until
     * setup has run.
     */
    private BDLocationListener mListener = new BDLocationListenerImpl();
    private TextView mBtnSb, mBtnXb;

    /**
     * Built in initEvent; sendSign shows it, which is safe only because the buttons that call
     * sendSign are wired in initView, and initView always runs just before initEvent.
     */
    private MaterialDialog mDialog;

    /**
     * Zero means no fix yet; sendSign refuses to sign while either coordinate is still 0.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Each bar stays visible until its status request succeeds; timeouts and network errors leave
     * it showing.
     */
    private ProgressBar mProbarSb;
    private ProgressBar mProbarXb;

    /**
     * Parsed from the status callbacks and read later by the location listener and showXbDialog,
     * so they stay null until the matching request succeeds.
     */
    private AttendanceBean mSbBean;
    private AttendanceBean mXbBean;

    /**
     * Remains null when no "sub" entries were passed in.
     */
    private MenuPopupWindow mPopupWindow;

    /**
     * Once a GPS fix arrives, network fixes are ignored for the rest of the activity's life,
     * because nothing sets this back to false.
     */
    boolean isGpsOk = false;

    /**
     * The popup items are added in this list's order, so a clicked item position indexes straight
     * back into this list.
     */
    private List<AllAppBean.MenuBean.ItemBean.SubBean> listAllSub; //子menu

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("考勤");

        // May be null; initBar and initPopupWindow both return early in that case.
        listAllSub = getIntent().getParcelableArrayListExtra("sub");

        // Returning here skips all setup; onActivityResult for request code 1024 runs the same
        // three steps once the permission is held.
        if (!Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) return;

        initBar();

        initView();

        initEvent();
    }

    /**
     * 初始化bar
     */
    private void initBar() {
        // With no sub entries, the toolbar gets no management button at all.
        if (listAllSub == null || listAllSub.size() <= 0) {
            return;
        }
        // bar的设置按钮
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;

        // Builds the toolbar button in code: 8dp horizontal padding and half of that vertically,
        // 18sp text, and a selector background for press feedback.
        TextView textView = new TextView(this);
        textView.setLayoutParams(lp);
        int padding = DimenUtils.dp2px(this, 8);
        int paddingV = padding / 2;
        textView.setPadding(padding, paddingV, padding, paddingV);
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setText("管理");
        textView.setBackgroundResource(R.drawable.btn_trans_selector);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens only for a registered company; otherwise a long toast explains
                // why nothing happens.
                if (Globle_Mode.IS_REGIST_COMPANY) {
                    if (null != mPopupWindow) {
                        // Anchors the popup to the clicked toolbar button.
                        mPopupWindow.show(view);

                    }
                } else {
                    ToastUtils.showLongToast(getApplicationContext(), R.string.company_no_regist);
                }
            }
        });

        // Places the button in the toolbar's custom view slot.
        getToolBar().setCustomView(textView);
    }


    @Override
    public void initView() {
        // Both sign buttons share this activity as their click listener; onClick tells them apart
        // by view id.
        mBtnSb = findViewById(R.id.activity_attendance_btn_sb);
        mBtnXb = findViewById(R.id.activity_attendance_btn_xb);
        mTextSb = findViewById(R.id.activity_attendance_text_sb);
        mTextXb = findViewById(R.id.activity_attendance_text_xb);
        mTextLocation = findViewById(R.id.activity_attendance_text_location);

        mProbarSb = findViewById(R.id.activity_attendance_probar_sb);
        mProbarXb = findViewById(R.id.activity_attendance_probar_xb);


        mBtnSb.setOnClickListener(this);
        mBtnXb.setOnClickListener(this);


        // 定位相关
        mLocationClient = new LocationClient(getApplicationContext());
        // High accuracy mode with GPS enabled and a 1000 ms scan span makes the listener fire
        // about once a second. Address and location description are requested because the listener
        // builds the location text from them, and "bd09ll" sets the coordinate type that is sent
        // to the server. The client is only configured here: onResume starts it and onPause stops
        // it.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        // Registers the shared listener so fixes update latitude, longitude and the button states.
        mLocationClient.registerLocationListener(mListener);

        // Must run after listAllSub is read in onCreate, because it builds one item per entry.
        initPopupWindow();
    }

    @Override
    public void initEvent() {
        // An indeterminate progress dialog that touches outside cannot dismiss; sendSign closes it
        // in each of its callbacks.
        mDialog = new MaterialDialog.Builder(this)
                .title("签到中")
                .content("请稍候...")
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .build();

        // Starts the status chain; the off-duty check is issued from inside this request's success
        // callback.
        getSbKqsjsz_check();
    }

    /**
     * 选择考勤记录界面的菜单
     */
    private void initPopupWindow() {
        if (listAllSub == null || listAllSub.size() <= 0) {
            return;
        }
        // Built only when there are entries, so mPopupWindow is non-null exactly when the toolbar
        // button exists.
        mPopupWindow = new MenuPopupWindow(this);

        for (AllAppBean.MenuBean.ItemBean.SubBean bean : listAllSub) {
            // The text chooses only the icon; "排班设置" and any unknown text both use the apps icon,
            // and each entry adds exactly one item so positions stay aligned.
            switch (bean.getText()) {
                case "地点设置":
                    mPopupWindow.addItem(new MenuItem(R.drawable.ic_location_white, "地点设置"));
                    break;
                case "排班设置":
                    mPopupWindow.addItem(new MenuItem(R.drawable.ic_apps_white, bean.getText()));
                    break;
                case "考勤统计":
                    mPopupWindow.addItem(new MenuItem(R.drawable.ic_tongji_white, "考勤统计"));
                    break;

                default:
                    mPopupWindow.addItem(new MenuItem(R.drawable.ic_apps_white, bean.getText()));
                    break;
            }
        }
        mPopupWindow.setOnItemClickListener(new MenuPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Reads the entry by position, relying on the one-to-one order with the added
                // items.
                String text = listAllSub.get(position).getText();
                switch (text) {
                    case "地点设置":
                        Intent intent1 = new Intent(AttendanceActivity.this, OutworkLocationSettingActivity.class);
                        startActivity(intent1);
                        break;
                    case "考勤统计":
                        Intent intent2 = new Intent(AttendanceActivity.this, StatisticsActivity.class);
                        startActivity(intent2);
                        break;
                    case "排班设置":
                        // Schedule setup first checks that attendance addresses exist before it
                        // opens the entry's URL.
                        handlePaiban(listAllSub.get(position).getUrl());
                        break;
                    default:
                        // Any other entry opens its URL in WebActivity, wrapped in a Bundle under
                        // "url" and passed as the "url_data" extra.
                        Intent intent = new Intent(AttendanceActivity.this, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", listAllSub.get(position).getUrl());
                        intent.putExtra("url_data", bundle);
                        startActivity(intent);
                        break;
                }
            }
        });

        // Called after every item and the click listener are set, so the popup is built from the
        // complete list.
        mPopupWindow.builde();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_attendance_btn_sb:
                if (Globle_Mode.IS_REGIST_COMPANY) {
                    // The on-duty sign goes straight to the server; the off-duty sign may ask for
                    // confirmation first.
                    sendSign("上班");
                } else {
                    ToastUtils.showLongToast(getApplicationContext(), R.string.company_no_regist);
                }

                break;
            case R.id.activity_attendance_btn_xb:
                if (Globle_Mode.IS_REGIST_COMPANY) {
                    // Routed through showXbDialog so that signing out before the scheduled end is
                    // confirmed.
                    showXbDialog();
                } else {
                    ToastUtils.showLongToast(getApplicationContext(), R.string.company_no_regist);
                }
                break;
        }
    }

    private void showXbDialog() {
        // Checked before anything else, so no dialog appears while offline.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showToast(this, "网络断开，请连接后重试");
            return;
        }
        // Does nothing until the off-duty status has loaded.
        if (mXbBean != null) {
            long endTime = 0;
            try {
                // Parses the scheduled end with the pattern yyyy/MM/dd HH:mm:ss in the default
                // locale. If parsing fails, endTime stays 0, the check below treats the end as
                // passed, and the code signs directly.
                endTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(mXbBean.getEnd()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Example: an end of 18:00:00 today with a current time of 17:30 gives endTime greater
            // than now, so the confirmation dialog is shown. At 18:05 the code signs without
            // asking.
            if (endTime > System.currentTimeMillis()) {
                new MaterialDialog.Builder(this).title("提示").content("下班时间未到，确定签退？")
                        .positiveText("确定").negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Dismisses the dialog before sending the request.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                sendSign("下班");
                            }
                        }).show();
            } else {
                sendSign("下班");
            }

        }
    }

    /**
     * 获得上班考勤时数状态
     */
    public void getSbKqsjsz_check() {
        // When offline, this toast is the only feedback; the progress bars keep spinning.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showToast(this, "网络断开，请连接后重试");
            return;
        }
        // Sends the stored credentials with the type "上班"; the "下班" query below sends the same
        // credentials with the other type.
        Globle_Mode.getKqsjsz_check(getApplicationContext(),
                getUser_2().getUsername(),
                getUser_2().getPassword(), "上班", new BaseDataCallbackListener() {
                    @Override
                    public void callBack(boolean requestSuccess, String msg) {
                        // isStop is set in onDestroy, so a response that arrives after destruction
                        // neither chains a request nor touches views.
                        if (isStop) return;

                        if (requestSuccess) {
                            // Fires the off-duty query before parsing this response, so the two
                            // requests overlap. If this request fails, the off-duty status never
                            // loads.
                            getXbKqsjsz_check();

                            Gson gson = new Gson();
                            // Assigned off the UI runnable, so the location listener may read the
                            // new bean on its next fix, even before this runnable runs.
                            mSbBean = gson.fromJson(msg, AttendanceBean.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The bar is hidden as soon as a response is received,
                                    // whatever its content.
                                    mProbarSb.setVisibility(View.GONE);
                                    if (mSbBean != null) {
                                        String sbkq = mSbBean.getSbkq();

                                        if (!TextUtils.isEmpty(sbkq)) {
                                            // Any value other than 1 replaces the button with the
                                            // status text from getSbsj. A value of 1 leaves the
                                            // button alone here, and the location listener makes
                                            // it visible.
                                            if (Integer.valueOf(sbkq) != 1) {
                                                mBtnSb.setVisibility(View.GONE);
                                                mTextSb.setVisibility(View.VISIBLE);
                                                mTextSb.setText("考勤状态：\n" + mSbBean.getSbsj());
                                            }
                                        }
                                    }

                                }
                            });
                        }
                    }

                    // Timeouts and network errors are silent: the progress bar stays and the
                    // button stays hidden.
                    @Override
                    public void networkConttionTimeOut() {

                    }

                    @Override
                    public void networkError() {

                    }
                });
    }

    /**
     * 获得下班考勤时数状态
     */
    public void getXbKqsjsz_check() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showToast(this, "网络断开，请连接后重试");
            return;
        }
        Globle_Mode.getKqsjsz_check(getApplicationContext(),
                getUser_2().getUsername(),
                getUser_2().getPassword(), "下班", new BaseDataCallbackListener() {
                    @Override
                    public void callBack(boolean requestSuccess, String msg) {
                        // The same destruction guard as the on-duty query.
                        if (isStop) return;

                        if (requestSuccess) {
                            Gson gson = new Gson();
                            // Read later by showXbDialog for the end time and by the location
                            // listener for the button state.
                            mXbBean = gson.fromJson(msg, AttendanceBean.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarXb.setVisibility(View.GONE);
                                    // The same rule as the on-duty status: a value other than 1
                                    // swaps the button for getSbsj text.
                                    if (mXbBean != null && !TextUtils.isEmpty(mXbBean.getSbkq())) {
                                        if (Integer.valueOf(mXbBean.getSbkq()) != 1) {
                                            mBtnXb.setVisibility(View.GONE);
                                            mTextXb.setVisibility(View.VISIBLE);
                                            mTextXb.setText("考勤状态：\n" + mXbBean.getSbsj());
                                        }
                                    }

                                }
                            });
                        }
                    }

                    @Override
                    public void networkConttionTimeOut() {

                    }

                    @Override
                    public void networkError() {

                    }
                });
    }

    /**
     * @param type 签到类型  上班，下班
     */
    public void sendSign(String type) {
        // The checks run in a fixed order, GPS enabled, then a fix received, then network
        // connected, and each failure shows its own toast.
        if (!LocationUtils.isGpsEnabled(getApplicationContext())) {
            ToastUtils.showLocationBreakToast(getApplicationContext());
            return;
        }
        // Either coordinate still at its initial 0 means no fix has been received yet.
        if (latitude == 0 || longitude == 0) {
            ToastUtils.showToast(getApplicationContext(), "定位中...");
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(this);
            return;
        }

        // Both buttons are disabled while the request is pending, which blocks a second
        // submission. Each callback branch below enables them again.
        mBtnSb.setClickable(false);
        mBtnXb.setClickable(false);

        mDialog.show();

        // The coordinates are sent as strings in latitude, longitude order.
        Globle_Mode.sendSign(getApplicationContext(),
                getUser_2().getUsername(),
                getUser_2().getPassword(),
                type, String.valueOf(latitude),
                String.valueOf(longitude),
                new BaseDataCallbackListener() {
                    @Override
                    public void callBack(boolean complete, String msg) {
                        // After destruction, nothing is done: the dialog is not closed and the
                        // buttons are not enabled again.
                        if (isStop) return;
                        // The progress dialog closes on both success and failure.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                        });

                        if (complete) {
                            AttendanceActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnSb.setClickable(true);
                                    mBtnXb.setClickable(true);

                                }
                            });
                            // Restarts the status chain so that the buttons just used are replaced
                            // by their status text.
                            getSbKqsjsz_check();
                            // Builds a timestamp in yyyy-MM-dd HH:mm:ss format with Locale.CHINA.
                            // huYouDw receives longitude before latitude, the opposite order to
                            // sendSign, together with the literal "cmd".
                            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
                            Globle_Mode.huYouDw(getApplicationContext(), getUser_2().getUsername(),
                                    getUser_2().getPassword(), String.valueOf(longitude),
                                    String.valueOf(latitude), time, "cmd");
                        } else {
                            // A failed response enables the buttons again and shows an error
                            // toast, leaving the dialog already dismissed above.
                            AttendanceActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnSb.setClickable(true);
                                    mBtnXb.setClickable(true);
                                    ToastUtils.showToast(AttendanceActivity.this, "签到出错");
                                }
                            });
                        }
                    }

                    @Override
                    public void networkError() {
                        // Unlike callBack, these error paths do not check isStop.
                        AttendanceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mBtnSb.setClickable(true);
                                mBtnXb.setClickable(true);
                                ToastUtils.showToast(AttendanceActivity.this, "签到出错");
                            }
                        });
                    }

                    @Override
                    public void networkConttionTimeOut() {
                        // A timeout is handled the same way as a network error.
                        AttendanceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mBtnSb.setClickable(true);
                                mBtnXb.setClickable(true);
                                ToastUtils.showToast(AttendanceActivity.this, "签到出错");
                            }
                        });
                    }
                });
    }

    /**
     * Opens the schedule URL only when the server returns at least one attendance address;
     * otherwise it sends the user to the location settings screen.
     */
    private void handlePaiban(final String url) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // Failures and timeouts of this request give no feedback.
        Globle_Mode.kqdz_List(getApplicationContext(), getUser_2().getUsername(),
                getUser_2().getPassword(), new BaseDataCallbackListener() {
                    @Override
                    public void callBack(boolean complete, final String msg) {
                        if (isStop) return;
                        if (complete) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<KqAddressBean>>() {
                                    }.getType();
                                    // The address list is parsed inside the UI runnable, and only
                                    // its size is used here.
                                    List<KqAddressBean> data = gson.fromJson(msg, type);
                                    // A non-empty list opens the given URL in WebActivity with the
                                    // same "url_data" bundle layout as the menu.
                                    if (data.size() > 0) {
                                        Intent intent = new Intent(AttendanceActivity.this,
                                                WebActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", url);
                                        intent.putExtra("url_data", bundle);
                                        startActivity(intent);
                                    } else {
                                        // An empty list leads the user to set up addresses first.
                                        ToastUtils.showLongToast(getApplicationContext(),
                                                "考勤地点未设置，请先设置");
                                        Intent intent = new Intent(AttendanceActivity.this,
                                                OutworkLocationSettingActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                        }
                    }


                    @Override
                    public void networkError() {

                    }

                    @Override
                    public void networkConttionTimeOut() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when setup was skipped for missing permission. A result delivered to
        // onActivityResult arrives before onResume, so the client created there is started here.
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping in onPause ends location updates while the screen is not in the foreground.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }


    /**
     * Set once in onDestroy and never cleared, so callbacks that check it ignore any response
     * delivered afterwards.
     */
    private boolean isStop = false;

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so callbacks can see it as early as possible.
        isStop = true;
        super.onDestroy();

    }


    /**
     * Receives roughly one fix per second. It updates the coordinates, refreshes the button
     * visibility from the last loaded status, and shows the address text.
     */
    private class BDLocationListenerImpl implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location is ignored entirely, including the UI refresh.
            if (bdLocation != null) {

                //Receive GPS location successfully
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                    // A GPS fix always overwrites the coordinates and also publishes them as
                    // strings through Globle.la and Globle.lo.
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();

                    Globle.la = String.valueOf(latitude);
                    Globle.lo = String.valueOf(longitude);

                    // From here on, the network branch below is skipped.
                    isGpsOk = true;
                }
                //Network positioning is successful
                if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation && !isGpsOk) {
                    // A network fix is used only while no GPS fix has arrived. For example, GPS
                    // followed by network keeps the GPS coordinates, while network alone keeps
                    // updating them.
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    Globle.la = String.valueOf(latitude);
                    Globle.lo = String.valueOf(longitude);
                }

                // Runs for every fix, including fix types that changed no coordinates, so the UI
                // refreshes once a second.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar hides once the bean exists, and a value of 1 makes the
                        // sign button visible. The status callbacks handle the other values.
                        if (mSbBean != null) {
                            mProbarSb.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(mSbBean.getSbkq())) {
                                if (Integer.valueOf(mSbBean.getSbkq()) == 1) {
                                    mBtnSb.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                        if (mXbBean != null) {
                            mProbarXb.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(mXbBean.getSbkq())) {
                                if (Integer.valueOf(mXbBean.getSbkq()) == 1) {
                                    mBtnXb.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Joins the address and the location description after a fixed label, with
                        // a missing part becoming an empty string.
                        String text = "位置描述：\n";
                        text += bdLocation.getAddrStr() == null ? "" : bdLocation.getAddrStr();
                        text += bdLocation.getLocationDescribe() != null ? bdLocation.getLocationDescribe() : "";

                        mTextLocation.setText(text);
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1024 is the only code handled; setup runs only if fine location permission
        // is now held.
        if (requestCode == 1024) {
            //已获得定位权限时初始化页面
            boolean hasPermission = XXPermissions.hasPermission(AttendanceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            // Runs the same setup sequence as onCreate, in the same order.
            if (hasPermission) {
                initBar();

                initView();

                initEvent();
            }

        }
    }

}
