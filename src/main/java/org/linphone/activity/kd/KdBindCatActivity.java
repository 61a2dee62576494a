/*
 * Binds the record given by the intent's "id" extra to a nearby AP box and cable core, with a
 * device serial and a photo, and uploads the binding. onCreate reads the extras, initView wires
 * the buttons and configures the Baidu location client, and initEvent loads the device list.
 * Location fixes fill mLa/mLo, and the first GPS fix triggers an AP search within 100 metres. An
 * AP chosen from the picker or the map must lie within 50 metres (isApOk); accepting it resets the
 * cable choice and reloads cables through kd_dw. Submit runs isSubmitOk and then kd_user_bd_gm2,
 * which reads the shared fields mApid, mAplx, mFgdk, mOntsn and mPhotoList.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.activity.QRScanActivity;
import org.linphone.activity.lpapi.LpapiMainActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.kd.DeviceBean;
import org.linphone.beans.kd.KdBindCatJsonBean;
import org.linphone.beans.kd.KdDwBean;
import org.linphone.beans.kd.KdPointBean;
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.inteface.KdProjectAddListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Acts as its own View.OnClickListener, so one switch in onClick handles every button registered
 * in initView.
 */
public class KdBindCatActivity extends BaseActivity implements View.OnClickListener {
    //data
    private int mId;
    /**
     * Filled from the "lxdz" and "bq" intent extras; this class only forwards them unchanged to
     * the print screen.
     */
    private String mLxdz;
    private String mBq;

    //view
    private TextView mBtnJl, mBtnCable, mBtnDevice, mBtnAp, mBtnSubmit, mBtnPrint;
    private EditText mEditOntsn;
    private ImageView mBtnScan, mBtnMap, mImgPhoto;

    /**
     * Replaced wholesale by kd_sb_lst on success.
     */
    private List<DeviceBean> mDeviceList = new ArrayList<>();
    /**
     * Cable options for the currently accepted AP box. Empty means either no AP is chosen yet or
     * the chosen AP has no cores; onClick tells the two apart through mApid.
     */
    private List<KdDwBean> mCableList = new ArrayList<>();
    /**
     * Search radius options in metres; text and value are the same string.
     */
    private List<NormalValueBean> mJlList = new ArrayList<>();
    /**
     * AP points found by kd_dw_list around the current position; each search replaces the whole
     * list.
     */
    private List<KdPointBean> mApList = new ArrayList<>();
    /**
     * Image paths from the selector. Submission needs at least one, and only the first is
     * previewed.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_bind_cat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this page is open, since the location client keeps running
        // while it is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getToolBar().setTitle("绑定光猫");
        // -1 means the id extra is missing. The activity then finishes before initView runs, which
        // leaves mLocationClient null; this is why onResume and onPause null-check it.
        mId = getIntent().getIntExtra("id", -1);
        if (mId == -1) {
            ToastUtils.showToast(getApplicationContext(), "数据出错");
            finish();
            return;
        }
        mLxdz = getIntent().getStringExtra("lxdz");
        mBq = getIntent().getStringExtra("bq");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        // Shown only while the submission request is in flight.
        mProbarDialog = new ProbarDialog(this);

        mEditOntsn = findViewById(R.id.activity_kd_bind_cat_edit_code);
        mBtnCable = findViewById(R.id.activity_kd_bind_cat_btn_cable);
        mBtnCable.setOnClickListener(this);
        mBtnDevice = findViewById(R.id.activity_kd_bind_cat_btn_lx);
        mBtnDevice.setOnClickListener(this);
        mBtnScan = findViewById(R.id.activity_kd_bind_cat_btn_scan);
        mBtnScan.setOnClickListener(this);
        mBtnSubmit = findViewById(R.id.activity_kd_bind_cat_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mBtnJl = findViewById(R.id.activity_kd_bind_cat_btn_jl);
        mBtnJl.setOnClickListener(this);
        mBtnAp = findViewById(R.id.activity_kd_bind_cat_btn_ap);
        mBtnAp.setOnClickListener(this);
        mBtnMap = findViewById(R.id.activity_kd_bind_cat_btn_map);
        mBtnMap.setOnClickListener(this);
        mImgPhoto = findViewById(R.id.activity_kd_bind_cat_img_photo);
        mImgPhoto.setOnClickListener(this);
        mBtnPrint = findViewById(R.id.activity_kd_bind_cat_btn_print);
        mBtnPrint.setOnClickListener(this);

        // Uses high-accuracy mode with bd09ll coordinates, the system that LatLng and DistanceUtil
        // in isApOk work in. Fixes repeat every 5000 ms with GPS enabled. The client is started in
        // onResume and stopped in onPause or on the first GPS fix.
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，设置定位模式，高精度、低功耗、仅用设备
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mListener = new BDLocationListenerImpl();
        mLocationClient.registerLocationListener(mListener);

        // Radius choices for the "附近" picker; picking one re-runs kd_dw_list with that value as
        // the distance.
        mJlList.add(new NormalValueBean("100", "100"));
        mJlList.add(new NormalValueBean("200", "200"));
        mJlList.add(new NormalValueBean("300", "300"));
        mJlList.add(new NormalValueBean("500", "500"));
        mJlList.add(new NormalValueBean("1000", "1000"));
        mJlList.add(new NormalValueBean("2000", "2000"));
        mJlList.add(new NormalValueBean("5000", "5000"));
    }

    @Override
    public void initEvent() {
        // The device list is fetched once per screen; a failed fetch closes the screen.
        kd_sb_lst();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_bind_cat_btn_lx://选择光猫
                // The picked serial returns through onActivityResult as the "ontsn" extra of
                // REQUEST_ONTSN.
                startActivityForResult(new Intent(KdBindCatActivity.this, KdSelectCatActivity.class), REQUEST_ONTSN);
                break;
            case R.id.activity_kd_bind_cat_btn_cable://缆芯
                // mApid is still -1 when no AP has been accepted, so the message says an AP is
                // missing rather than that the point has no cores.
                if (mCableList.size() == 0) {
                    if (mApid == -1) {
                        new StatusPopupWindow(this).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText("未选择AP盒").showPopupWindow();
                    } else {
                        new StatusPopupWindow(this).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText("该点无缆芯").showPopupWindow();
                    }
                    return;
                }

                // Preselects the row whose text matches the button. With no match, for example
                // after an AP change cleared the text, row 0 is used; with duplicates the last
                // match wins.
                int cableIndex = 0;
                for (int i = 0; i < mCableList.size(); i++) {
                    if (mCableList.get(i).getText().equals(mBtnCable.getText().toString())) {
                        cableIndex = i;
                    }
                }
                OptionsPickerView cableBuilder = new OptionsPickerBuilder(KdBindCatActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // mAplx and mFgdk are what gets uploaded, while isSubmitOk checks only the
                        // button text, so the three must be set together as here.
                        mAplx = mCableList.get(options1).getValue();
                        mFgdk = mCableList.get(options1).getFgdk();

                        mBtnCable.setText(mCableList.get(options1).getText());
                    }
                }).setSelectOptions(cableIndex).setTitleText("缆芯").build();
                cableBuilder.setPicker(mCableList);
                cableBuilder.show();
                break;
            case R.id.activity_kd_bind_cat_btn_scan:
                // The scanner opens only when Globle_Mode.hasPermissions returns true; otherwise
                // the click does nothing further here.
                if (Globle_Mode.hasPermissions(KdBindCatActivity.this, new String[]{Manifest.permission.CAMERA})) {
                    startActivityForResult(new Intent(KdBindCatActivity.this, QRScanActivity.class), REQUEST_BARCODE);
                }
                break;
            case R.id.activity_kd_bind_cat_btn_submit:
                // isSubmitOk must run first because it copies the serial from the edit box into
                // mOntsn.
                if (isSubmitOk()) {
                    kd_user_bd_gm2(mId, mLa, mLo, mApid, mAplx, mOntsn, mFgdk, mPhotoList);
                }
                break;
            case R.id.activity_kd_bind_cat_btn_jl:
                // The button shows the radius as "附近" + value + "米", so the loop rebuilds that
                // string to find the current row; e.g. "附近200米" matches index 1.
                int dwIndex = 0;
                for (int i = 0; i < mJlList.size(); i++) {
                    if (("附近" + mJlList.get(i).getText() + "米").equals(mBtnJl.getText().toString())) {
                        dwIndex = i;
                    }
                }
                OptionsPickerView dwBuilder = new OptionsPickerBuilder(KdBindCatActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        String value = mJlList.get(options1).getText();
                        mBtnJl.setText("附近" + value + "米");
                        // Searches around the last stored fix, which may be a network fix if GPS
                        // has not answered yet.
                        kd_dw_list(mLa, mLo, value);
                    }
                }).setSelectOptions(dwIndex).setTitleText("附近(单位:米)").build();
                dwBuilder.setPicker(mJlList);
                dwBuilder.show();
                break;
            case R.id.activity_kd_bind_cat_btn_ap://AP盒
                // Same preselection rule as the cable picker, matched by AP name.
                int deviceIndex = 0;
                for (int i = 0; i < mApList.size(); i++) {
                    if (mApList.get(i).getName().equals(mBtnAp.getText().toString())) {
                        deviceIndex = i;
                    }
                }
                OptionsPickerView apBuilder = new OptionsPickerBuilder(KdBindCatActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Ignores any index outside the current list.
                        if (options1 < 0 || options1 >= mApList.size()) {
                            return;
                        }
                        // The AP coordinates are stored before isApOk because it reads
                        // mApLa/mApLo. When the AP is rejected they stay overwritten, while mApid
                        // and the button keep the previous AP.
                        mApLa = mApList.get(options1).getLa();
                        mApLo = mApList.get(options1).getLo();

                        if (isApOk()) {
                            mApid = mApList.get(options1).getId();
                            mBtnAp.setText(mApList.get(options1).getName());
                            // A new AP invalidates the cable choice. List, text, mAplx and mFgdk
                            // are all cleared before kd_dw refills the options, so an old core
                            // cannot be submitted with the new AP.
                            mCableList.clear();
                            mBtnCable.setText("");
                            mAplx = null;
                            mFgdk = null;
                            kd_dw(mApid);
                        }
                    }
                }).setSelectOptions(deviceIndex).setTitleText("AP盒").build();
                apBuilder.setPicker(mApList);
                apBuilder.show();
                break;
            case R.id.activity_kd_bind_cat_btn_map://地图
                if (Globle_Mode.hasPermissions(KdBindCatActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                    // The map screen answers with la, lo, apid and address extras, which are
                    // handled under REQUEST_MAP.
                    Intent intent = new Intent(KdBindCatActivity.this, KdLocalMapActivity.class);
                    startActivityForResult(intent, REQUEST_MAP);
                }
                break;
            case R.id.activity_kd_bind_cat_img_photo://拍照
                if (Globle_Mode.hasPermissions(KdBindCatActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    // Opens in single-selection mode with the camera offered; the paths return
                    // under REQUEST_IMAGE.
                    MultiImageSelector.create()
                            .showCamera(true) // 是否显示相机
                            .single() // 单选模式
                            .start(KdBindCatActivity.this, REQUEST_IMAGE);
                }
                break;
            case R.id.activity_kd_bind_cat_btn_print:
                // Opens the label printing screen with the two values received in the intent.
                Intent intent = new Intent(KdBindCatActivity.this, LpapiMainActivity.class);
                intent.putExtra("bq", mBq);
                intent.putExtra("lxdz", mLxdz);
                startActivity(intent);
                break;
        }
    }

    /**
     * Converts the numeric fields to strings for Globle_Kd.kd_user_bd_gm2 and shows the progress
     * dialog until a callback arrives. On success, the server message is shown, and dismissing it
     * sets RESULT_OK and finishes. On error, the message is shown and the screen stays open, so
     * the user can submit again.
     */
    private void kd_user_bd_gm2(int id, double la, double lo, int apid, String aplx, String ontsn, String fgdk, ArrayList<String> photoList) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Kd.kd_user_bd_gm2(getApplicationContext(), String.valueOf(id), String.valueOf(la), String.valueOf(lo), String.valueOf(apid), aplx, ontsn, fgdk, photoList, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String responeBean, Object data) {
                    // The work is posted with runOnUiThread because it touches views and dialogs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            new StatusPopupWindow(KdBindCatActivity.this).setContentText(responeBean).setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS).setCallback(new StatusPopupWindow.CallBack() {
                                @Override
                                public void onDismiss() {
                                    setResult(RESULT_OK);
                                    finish();
                                }

                            }).showPopupWindow();
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            new StatusPopupWindow(KdBindCatActivity.this).setContentText(error).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).showPopupWindow();
                        }
                    });
                }
            });
        } else {
            // When offline, no request is made and the progress dialog is never shown.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 获取光猫列表
     */
    private void kd_sb_lst() {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Kd.kd_sb_lst(getApplicationContext(), new NormalDataCallbackListener<List<DeviceBean>>() {
                @Override
                public void onSuccess(String responeBean, List<DeviceBean> data) {
                    // Clears the list before adding, so a repeated call replaces the list instead
                    // of appending.
                    mDeviceList.clear();
                    mDeviceList.addAll(data);
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), error);
                            finish();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Loads the details for one AP point. Only the csg list is used, to fill the cable options;
     * the image lists and the two point beans are ignored. Any error closes the whole screen.
     */
    private void kd_dw(int apid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Kd.kd_dw(getApplicationContext(), String.valueOf(apid), new KdProjectAddListener() {
                @Override
                public void onSuccess(String responeBean, List<ImgsBean> imgs, List<ImgsBean> wlimgs, KdPointBean gjd, KdPointBean qq, List<KdDwBean> csg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is replaced on the UI thread because the cable picker reads
                            // it from click handlers.
                            mCableList.clear();
                            mCableList.addAll(csg);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), error);
                            finish();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void kd_dw_list(double la, double lo, String km) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The distance argument receives metre values: "100" from the location listener, or a
            // picker value such as "500".
            Globle_Kd.kd_dw_list(getApplicationContext(), "22", la + "", lo + "", km, "", "", "", new NormalDataCallbackListener<List<KdPointBean>>() {
                @Override
                public void onSuccess(String responeBean, List<KdPointBean> data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the AP list and clears the AP button text; isSubmitOk
                            // treats empty text as no AP chosen, so the AP must be picked again
                            // after each search.
                            mApList.clear();
                            mApList.addAll(data);
                            mBtnAp.setText("");
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), error);
                            finish();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Serialises id, apid, both coordinates, mAplx and mFgdk to JSON with Gson. Numbers become
     * strings, so an unset mApid is written as "-1" and an unset position as "0.0". Gson by
     * default omits null fields such as a cleared mAplx.
     */
    private String getData() {
        KdBindCatJsonBean bindBean = new KdBindCatJsonBean();
        bindBean.setId(String.valueOf(mId));
        bindBean.setApid(String.valueOf(mApid));
        bindBean.setLa(String.valueOf(mLa));
        bindBean.setLo(String.valueOf(mLo));
        bindBean.setAplx(mAplx);
        bindBean.setFgdk(mFgdk);
        return new Gson().toJson(bindBean);
    }

    /**
     * Checks run in order: location, AP text, cable text, photo, then serial. The first failure
     * shows its toast and returns false. A coordinate of exactly 0 counts as no fix.
     */
    private boolean isSubmitOk() {
        if (mLa == 0 || mLo == 0) {
            ToastUtils.showToast(getApplicationContext(), "定位失败");
            return false;
        } else if (TextUtils.isEmpty(mBtnAp.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), "请选择AP盒");
            return false;
        } else if (TextUtils.isEmpty(mBtnCable.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), "请选择缆芯");
            return false;
        } else if (mPhotoList == null || mPhotoList.size() == 0) {
            ToastUtils.showToast(getApplicationContext(), "请拍摄熔接图");
            return false;
        } else {
            // Captures the serial for kd_user_bd_gm2 only after the other checks pass.
            // TextUtils.isEmpty rejects only the empty string, so text made of spaces is accepted.
            mOntsn = mEditOntsn.getText().toString();
            if (TextUtils.isEmpty(mOntsn)) {
                ToastUtils.showToast(getApplicationContext(), "请填写设备号");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Requires both the current position and the AP position to be non-zero. It then measures the
     * distance between them in metres, truncates it to an int and rejects anything above 50; e.g.
     * 50.9 m truncates to 50 and passes, while 51.2 m becomes 51 and shows "51米,超出范围".
     */
    private boolean isApOk() {
        if (mLa == 0 || mLo == 0) {
            new StatusPopupWindow(KdBindCatActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText("获取当前位置失败").showPopupWindow();
            return false;
        } else if (mApLa == 0 || mApLo == 0) {
            new StatusPopupWindow(KdBindCatActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText("获取AP点位置异常").showPopupWindow();
            return false;
        } else {
            double mm = DistanceUtil.getDistance(new LatLng(mApLa, mApLo), new LatLng(mLa, mLo));
            int distance = (int) mm;
            if (distance > 50) {
                new StatusPopupWindow(KdBindCatActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText(distance + "米,超出范围").showPopupWindow();
                return false;
            } else {
                return true;
            }
        }
    }

    // 定位
    private LocationClient mLocationClient;
    /**
     * Listener registered on mLocationClient in initView.
     */
    private BDLocationListenerImpl mListener;

    /**
     * 0 marks that no fix has arrived yet; isSubmitOk and isApOk both rely on this.
     */
    private double mLa = 0, mLo = 0;
    /**
     * isGpsOk makes the first GPS fix final. isLocalOk keeps only the first network fix, and only
     * while no GPS fix exists.
     */
    boolean isGpsOk = false, isLocalOk = false;
    private ProbarDialog mProbarDialog;
    private String mOntsn, mAplx, mFgdk;
    /**
     * -1 means no AP has been accepted; onClick and the map result branch both test for it.
     */
    private int mApid = -1;
    /**
     * Position of the AP most recently offered to isApOk, whether or not it was accepted.
     */
    private double mApLa = 0, mApLo = 0;

    /**
     * Receives the fixes produced by mLocationClient every 5000 ms while it runs.
     */
    private class BDLocationListenerImpl implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                // On the first GPS fix, stores the position, stops updates and searches for APs
                // within 100 m. The radius button text is left unchanged.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation && !isGpsOk) {
                    mLa = bdLocation.getLatitude();
                    mLo = bdLocation.getLongitude();
                    isGpsOk = true;
                    mLocationClient.stop();
                    kd_dw_list(mLa, mLo, "100");
                }
                // A network fix is only a fallback: it neither stops the client nor starts an AP
                // search. Until GPS arrives, the AP list stays empty unless the user picks a
                // radius.
                if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation && !isLocalOk && !isGpsOk) {
                    mLa = bdLocation.getLatitude();
                    mLo = bdLocation.getLongitude();
                    isLocalOk = true;
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts updates on every resume. Once isGpsOk is set, the listener ignores all further
        // fixes, both GPS and network.
        if (mLocationClient != null)
            mLocationClient.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocationClient != null)
            mLocationClient.stop();
    }

    /**
     * Each code only routes the matching result in onActivityResult.
     */
    private static final int REQUEST_BARCODE = 0x3120;//条形码请求
    private static final int REQUEST_ONTSN = 0x3123;//设备请求
    private static final int REQUEST_MAP = 0x3220;//地图请求
    private static final int REQUEST_IMAGE = 0x3320;//摄像


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled screen leaves the current state
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BARCODE:// 获取扫描结果
                    // The scanner and the device picker both write into the same serial field, so
                    // the later result replaces the earlier one.
                    String CodeText = data.getStringExtra("barcode");
                    mEditOntsn.setText(CodeText);
                    break;
                case REQUEST_ONTSN:// 获取设备号
                    String dCode = data.getStringExtra("ontsn");
                    mEditOntsn.setText(dCode);
                    break;
                case REQUEST_MAP:
                    if (data != null) {
                        // The 0 defaults make isApOk reject a result without coordinates. If
                        // "apid" is missing, the address is still shown but no cable lookup runs,
                        // so mCableList stays empty.
                        mApLa = data.getDoubleExtra("la", 0);
                        mApLo = data.getDoubleExtra("lo", 0);
                        if (isApOk()) {
                            mApid = data.getIntExtra("apid", -1);
                            mBtnAp.setText(data.getStringExtra("address"));
                            mCableList.clear();
                            mBtnCable.setText("");
                            mAplx = null;
                            mFgdk = null;
                            if (mApid != -1) {
                                kd_dw(mApid);
                            }
                        }
                    }
                    break;
                case REQUEST_IMAGE:
                    // Replaces the whole photo list. A null result leaves mPhotoList null, which
                    // isSubmitOk reports as no photo.
                    mPhotoList = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        Glide.with(KdBindCatActivity.this).load(mPhotoList.get(0)).into(mImgPhoto);
                    }
                    break;
            }
        }
        // The superclass is called after local handling, for every result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();

        if (v != null && (v instanceof EditText)) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            // Compares the touch's raw coordinates with the field's visible rectangle; touches
            // inside the field keep the keyboard open.
            if (!r.contains((int) event.getRawX(), (int) event.getRawY())) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //获取输入法管理器对象
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  //隐藏软键盘

            }
        }
        return super.dispatchTouchEvent(event);
    }

}
