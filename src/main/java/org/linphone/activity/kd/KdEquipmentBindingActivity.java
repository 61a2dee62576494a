/*
 * Binds either a set-top box or a terminal device, depending on the "flag" intent extra; device
 * mode is the default. onCreate skips all setup when location permission is not held, and
 * onActivityResult reruns it for request code 1024 once the permission is granted. Setup reads the
 * mode, wires the views, creates a location client in device mode only, and fills the spinner from
 * a server list. On submit, the code checks that a device was chosen from the spinner or typed or
 * scanned into the edit text; in device mode it also needs a location fix. It then sends the bind
 * request, and on success it finishes with RESULT_OK. The location listener writes the shared
 * latitude and longitude fields, which submit reads.
 */
package org.linphone.activity.kd;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.QRScanActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.SpinnerExt;
import org.linphone.beans.kd.DeviceBean;
import org.linphone.beans.kd.StbBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.mode.Globle_Kd;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class KdEquipmentBindingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Values accepted in the "flag" extra; they select titles, lists, validation and which bind
     * request is sent.
     */
    public static final int FLAG_STB = 0x00000332;
    public static final int FLAG_DEVICE = 0x00000333;


    private ImageView mBtnScan;
    private EditText mEditCode;
    private TextView mBtnSubmit;
    private Spinner mSpinner;
    private ArrayAdapter<SpinnerExt> mAdapter;

    /**
     * Parallel lists, where label and value share an index. Index 0 is the placeholder "请选择" with
     * an empty value, so leaving the spinner on it yields "" from getSelectedValue.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private ArrayList<String> valList = new ArrayList<>();

    private ProbarDialog mProbarDialog;


    private LocationClient mLocationClient;
    private BDLocationListener mListener;
    /**
     * 0.0 means no fix yet; isConformLimit treats either coordinate being exactly zero as
     * unlocated.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Set by the first GPS fix and never cleared afterwards, so later network fixes stop
     * overwriting the coordinates.
     */
    boolean isGpsOk = false;

    /**
     * Read in initBar and checked by initBdLocation, initEvent, onClick and isConformLimit, so it
     * must be set before any of them runs.
     */
    private int flag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the permission, the activity stays bare until onActivityResult sees request code
        // 1024 and the permission is held.
        if (!Globle_Mode.hasPermissions(KdEquipmentBindingActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}))
            return;
        // Order matters: initBar sets flag, and initView (through initBdLocation) and initEvent
        // both branch on it.
        initBar();
        initView();
        initEvent();
    }

    private void initBar() {
        Intent intent = getIntent();
        // A value matching neither constant leaves the title unset and no list loaded, and makes
        // submit do nothing, because neither switch has a default.
        flag = intent.getIntExtra("flag", FLAG_DEVICE);

    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mEditCode = findViewById(R.id.activity_kd_equipment_binding_edit_code);
        mBtnScan = findViewById(R.id.activity_kd_equipment_binding_btn_scan);
        mBtnScan.setOnClickListener(this);
        mBtnSubmit = findViewById(R.id.activity_kd_equipment_binding_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mSpinner = findViewById(R.id.activity_kd_equipment_binding_spinner);

        // onActivityResult is delivered before onResume, so in both setup paths the client exists
        // by the time onResume starts it.
        initBdLocation();
    }

    @Override
    public void initEvent() {

        switch (flag) {
            case FLAG_STB:
                getToolBar().setTitle("机顶盒绑定");
                tv_sb_lst();
                break;
            case FLAG_DEVICE:
                getToolBar().setTitle("设备绑定");
                kd_sb_lst();
                break;
        }


    }

    /**
     * The client is only built in device mode; in set-top box mode mLocationClient stays null, and
     * onResume and onPause skip it.
     */
    private void initBdLocation() {
        if (flag == FLAG_DEVICE) {
            mLocationClient = new LocationClient(getApplicationContext());
            LocationClientOption mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
            mOption.setIsNeedAddress(true);//需要地址信息
            mOption.setIsNeedLocationDescribe(true);
            mOption.setCoorType("bd09ll");//返回定位结果坐标系：bd09ll百度经纬度坐标
            mOption.setScanSpan(1000);//发起定位请求的间隔，单位ms
            mOption.setOpenGps(true);//使用gps
            mLocationClient.setLocOption(mOption);

            // The listener feeds the latitude and longitude fields that submit sends and
            // isConformLimit checks.
            mListener = new BDLocationListenerImpl();
            mLocationClient.registerLocationListener(mListener);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_equipment_binding;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_equipment_binding_btn_submit:
                switch (flag) {
                    case FLAG_STB:
                        // In set-top box mode the "azg" extra is sent as osnNumber; if it is
                        // missing or empty, submit returns without any message.
                        String azg = getIntent().getStringExtra("azg");

                        if (TextUtils.isEmpty(azg)) {
                            return;
                        }

                        if (!isConformLimit()) {
                            return;
                        }

                        // A spinner choice wins over the edit text. For example, selecting MAC
                        // "AA" while "BB" is typed sends "AA". The typed code is sent untrimmed.
                        if (!TextUtils.isEmpty(getSelectedValue().trim())) {
                            kd_tv_bind(azg, getSelectedValue());

                        } else {
                            kd_tv_bind(azg, mEditCode.getText().toString());
                        }
                        break;
                    case FLAG_DEVICE:
                        // In device mode the "id" extra must be nonzero; the default 0 stands for
                        // absent and aborts silently.
                        int id = getIntent().getIntExtra("id", 0);

                        if (id == 0) {
                            return;
                        }

                        if (!isConformLimit()) {
                            return;
                        }

                        if (!TextUtils.isEmpty(getSelectedValue().trim())) {
                            // Coordinates are sent as decimal strings; for example, 30.25 becomes
                            // "30.25".
                            kd_user_bind(id, getSelectedValue(), String.valueOf(latitude), String.valueOf(longitude));
                        } else {
                            kd_user_bind(id, mEditCode.getText().toString(), String.valueOf(latitude), String.valueOf(longitude));
                        }
                        break;
                }
                break;
            case R.id.activity_kd_equipment_binding_btn_scan:
                // The scanned code comes back in onActivityResult under REQUEST_BARCODE.
                startActivityForResult(new Intent(KdEquipmentBindingActivity.this, QRScanActivity.class), REQUEST_BARCODE);

                break;
        }
    }


    /**
     * Kept distinct from 1024, the permission request code handled in onActivityResult.
     */
    private static final int REQUEST_BARCODE = 0x00003120;


    /**
     * 设备列表
     */
    private void kd_sb_lst() {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Kd.kd_sb_lst(getApplicationContext(), new NormalDataCallbackListener<List<DeviceBean>>() {
                @Override
                public void onSuccess(String v, List<DeviceBean> objects) {
                    // Both lists are cleared before refilling so a repeated load does not append
                    // duplicates, and the placeholder is re-added at index 0.
                    dataList.clear();
                    valList.clear();
                    dataList.add("请选择");
                    valList.add("");
                    for (DeviceBean d : objects) {
                        // The serial serves as both label and value, so the bind request receives
                        // the serial itself.
                        dataList.add(d.getOntsn1());
                        valList.add(d.getOntsn1());
                    }
                    // The lists are filled on the callback's thread; only building and setting the
                    // adapter is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter = Globle_Fcw.getSpinnerAdapter(KdEquipmentBindingActivity.this, dataList, valList);
                            mSpinner.setAdapter(mAdapter);
                        }
                    });

                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), error);
                            // A failed device-list load closes the activity, while a failed
                            // set-top box list load only shows a toast.
                            finish();
                        }
                    });
                }
            });
        } else
            ToastUtils.showNetBreakToast(getApplicationContext());

    }


    /**
     * 机顶盒列表
     */
    private void tv_sb_lst() {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Kd.tv_sb_lst(getApplicationContext(), new NormalDataCallbackListener<List<StbBean>>() {
                @Override
                public void onSuccess(String v, List<StbBean> objects) {
                    dataList.clear();
                    valList.clear();
                    dataList.add("请选择");
                    valList.add("");
                    for (StbBean d : objects) {
                        // The MAC serves as both label and value, so kd_tv_bind receives it
                        // directly as mac.
                        dataList.add(d.getMac());
                        valList.add(d.getMac());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter = Globle_Fcw.getSpinnerAdapter(KdEquipmentBindingActivity.this, dataList, valList);
                            mSpinner.setAdapter(mAdapter);
                        }
                    });

                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), error);
                        }
                    });
                }
            });
        } else
            ToastUtils.showNetBreakToast(getApplicationContext());
    }


    /**
     * 绑定 用户操作终端设备
     */
    private void kd_user_bind(int user_sbid, String sn, String latitude, String longitude) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Submit is disabled to block duplicate requests. Only the error path re-enables it,
            // because success finishes the activity.
            mBtnSubmit.setEnabled(false);
            mProbarDialog.show();
            Globle_Kd.kd_user_bind(getApplicationContext(), String.valueOf(user_sbid)
                    , sn, latitude, longitude, new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String v, Object objects) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();
                                    ToastUtils.showToast(getApplicationContext(), "绑定成功");
                                    // RESULT_OK tells the calling screen that the binding was
                                    // made.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });

                        }

                        @Override
                        public void onError(String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();
                                    mBtnSubmit.setEnabled(true);
                                    ToastUtils.showToast(getApplicationContext(), error);
                                }
                            });
                        }
                    });
        } else
            ToastUtils.showNetBreakToast(getApplicationContext());
    }


    /**
     * 绑定 用户机顶盒
     */
    private void kd_tv_bind(String osnNumber, String mac) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Mirrors kd_user_bind: progress dialog and disabled submit until the callback, then
            // finish on success or re-enable on error.
            mProbarDialog.show();
            mBtnSubmit.setEnabled(false);
            Globle_Kd.kd_tv_bind(getApplicationContext(), osnNumber, mac
                    , new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String v, Object objects) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();
                                    ToastUtils.showToast(getApplicationContext(), "绑定成功");
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();
                                    mBtnSubmit.setEnabled(true);
                                    ToastUtils.showToast(getApplicationContext(), error);
                                }
                            });
                        }
                    });
        } else
            ToastUtils.showNetBreakToast(getApplicationContext());


    }


    /**
     * Collects one message line per failed check, each ending in "\n", then drops the last
     * newline. For example, "未选择设备\n未定位\n" is shown as "未选择设备\n未定位". The builder is non-empty
     * whenever isflag is false, so length minus one never goes negative.
     */
    private boolean isConformLimit() {
        boolean isflag = true;
        StringBuilder builder = new StringBuilder();
        // Fails only when both the spinner value and the trimmed edit text are empty.
        if (TextUtils.isEmpty(getSelectedValue()) && TextUtils.isEmpty(mEditCode.getText().toString().trim())) {
            isflag = false;
            builder.append("未选择设备");
            builder.append("\n");
        }

        if (flag == FLAG_DEVICE) {
            // The exact-zero test is only applied in device mode; set-top box binding needs no
            // location.
            if (latitude == 0 || longitude == 0) {
                isflag = false;
                builder.append("未定位");
                builder.append("\n");
            }
        }

        if (!isflag) {
            ToastUtils.showLongToast(getApplicationContext(), builder.toString().substring(0, builder.length() - 1));
        }
        return isflag;
    }

    private String getSelectedValue() {
        // getSelectedItem returns null before an adapter is set, for example while the list is
        // still loading, and this returns "" in that case.
        SpinnerExt item = (SpinnerExt) mSpinner.getSelectedItem();
        return item == null ? "" : item.getValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locating runs only while the screen is in the foreground; stopping on pause keeps the
        // last coordinates, so resuming does not reset them.
        if (mLocationClient != null)
            mLocationClient.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocationClient != null)
            mLocationClient.stop();
    }


    private class BDLocationListenerImpl implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // A GPS fix always overwrites the coordinates; a network fix is used only until
                // the first GPS fix arrives.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    //GPS定位结果
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    isGpsOk = true;
                }
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    //网络定位结果，仅在没有GPS结果时使用
                    if (!isGpsOk) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                }
            }
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned text replaces whatever was typed. A spinner choice still takes priority at
        // submit time.
        if (resultCode == RESULT_OK && requestCode == REQUEST_BARCODE) {
            String barcode = data.getStringExtra("barcode");
            mEditCode.setText(barcode);
        } else if (requestCode == 1024) {
            // returning from the permission request
            if (XXPermissions.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Reruns the setup steps in the same order as onCreate, now that the permission is
                // held.
                initBar();
                initView();
                initEvent();
            }
        }
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Tapping outside a focused EditText clears its focus and hides the soft keyboard.
        View view = getCurrentFocus();
        if (view != null && view instanceof EditText) {
            Rect r = new Rect();
            view.getGlobalVisibleRect(r);//获取view的上下左右的坐标 把它放到Rect里面
            // Raw coordinates and the global visible rect are both in screen space, so they can be
            // compared directly.
            if (!r.contains((int) event.getRawX(), (int) event.getRawY())) {//view.clearFocus()的时候，光标也没了。
                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(event);
    }
}
