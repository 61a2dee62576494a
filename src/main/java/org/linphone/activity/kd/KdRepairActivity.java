/*
 * Reads the order id, starts a location fix and loads the fault kinds into the spinner. On submit
 * it checks the type, the fix and the network before sending the close request. The location
 * listener and submit() share mLa and mLo: both stay 0 until an accepted fix arrives, and submit()
 * treats a zero in either as no fix and asks for one again. A successful close sets RESULT_OK and
 * finishes; a failed one only dismisses the progress dialog and shows the message, so the user can
 * submit again.
 */
package org.linphone.activity.kd;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.SpinnerExt;
import org.linphone.beans.kd.KdTsBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 维修完单: closes a repair order ("id") as done or failed, with the kind of fault (kd_ts_lst), a
 * description, a remark and the place it was closed at (kd_pd_wx2); returns RESULT_OK.
 */
public class KdRepairActivity extends BaseActivity {
    private int mId;
    private RadioGroup mRg;
    private Spinner mSpinnerType;
    private EditText mEditMs, mEditBz;
    private TextView mTextLocation;
    private final List<SpinnerExt> mTypes = new ArrayList<>();
    private LocationClient mLocationClient;
    /**
     * Both stay 0 until the listener accepts a fix; submit() reads a zero in either as no fix yet.
     */
    private double mLa = 0, mLo = 0;
    private ProbarDialog mProbarDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_repair;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("维修完单");
        // -1 marks a missing extra, and the screen then finishes before initView(), so
        // mLocationClient stays null, which onDestroy() allows for.
        mId = getIntent().getIntExtra("id", -1);
        if (mId == -1) {
            ToastUtils.showToast(getApplicationContext(), "数据出错");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mRg = findViewById(R.id.activity_kd_repair_rg);
        mSpinnerType = findViewById(R.id.activity_kd_repair_spinner_type);
        mEditMs = findViewById(R.id.activity_kd_repair_edit_ms);
        mEditBz = findViewById(R.id.activity_kd_repair_edit_bz);
        mTextLocation = findViewById(R.id.activity_kd_repair_text_location);
        findViewById(R.id.activity_kd_repair_btn_submit).setOnClickListener(v -> submit());

        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only GPS, network, offline and cached fixes are taken; any other result is
                // dropped and the client keeps running for another report.
                if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                        && location.getLocType() != BDLocation.TypeNetWorkLocation
                        && location.getLocType() != BDLocation.TypeOffLineLocation
                        && location.getLocType() != BDLocation.TypeCacheLocation)) return;
                mLa = location.getLatitude();
                mLo = location.getLongitude();
                // Shows the address when the SDK gave one, else the raw pair such as "30.5,114.3".
                mTextLocation.setText(TextUtils.isEmpty(location.getAddrStr()) ? mLa + "," + mLo : location.getAddrStr());
                // One accepted fix is enough, and stopping here keeps mLa and mLo from changing
                // while the form is filled.
                mLocationClient.stop();
            }
        });
    }

    @Override
    public void initEvent() {
        mLocationClient.start();
        Globle_Kd.kd_ts_lst(getApplicationContext(), "维修", new NormalDataCallbackListener<List<KdTsBean>>() {
            @Override
            public void onSuccess(String msg, List<KdTsBean> data) {
                runOnUiThread(() -> {
                    mTypes.clear();
                    // The placeholder has an empty value and sits first, so the default selection
                    // fails the type check in submit() until a real kind is picked.
                    mTypes.add(new SpinnerExt("", "请选择"));
                    for (KdTsBean bean : data) mTypes.add(new SpinnerExt(bean.getId(), bean.getName()));
                    mSpinnerType.setAdapter(new ArrayAdapter<>(KdRepairActivity.this, R.layout.spinner_header, mTypes));
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    private void submit() {
        SpinnerExt type = (SpinnerExt) mSpinnerType.getSelectedItem();
        // Any state but the fail button checked, including no button checked, closes the order as
        // done.
        String zt = mRg.getCheckedRadioButtonId() == R.id.activity_kd_repair_rb_fail ? "失败" : "已完成";
        if (type == null || TextUtils.isEmpty(type.getValue())) {
            ToastUtils.showToast(getApplicationContext(), "请选择故障类型");
        } else if (mLa == 0 || mLo == 0) {
            ToastUtils.showToast(getApplicationContext(), "定位失败");
            // Asks for a fix again: a running client gets a new request, and a stopped one,
            // whether stopped after a fix or never started, is started.
            if (mLocationClient.isStarted()) mLocationClient.requestLocation();
            else mLocationClient.start();
        } else if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
        } else {
            mProbarDialog.show();
            // Longitude is passed before latitude in this argument list.
            Globle_Kd.kd_pd_wx2(getApplicationContext(), String.valueOf(mId), zt, type.getValue(),
                    mEditMs.getText().toString().trim(), mEditBz.getText().toString().trim(),
                    String.valueOf(mLo), String.valueOf(mLa), new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(), msg);
                                // RESULT_OK is set only on this path; backing out or a failed
                                // request leaves the caller without an OK result.
                                setResult(RESULT_OK);
                                finish();
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            runOnUiThread(() -> {
                                // The dialog is dismissed on both outcomes, so after a failure the
                                // form can be submitted again.
                                mProbarDialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(), msg);
                            });
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops locating if the user leaves before a fix arrived; the null check covers the early
        // finish on a bad id.
        if (mLocationClient != null) mLocationClient.stop();
    }
}
