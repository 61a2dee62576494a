/*
 * Lets the user move the account named by the "username" extra to another AP. On start it loads
 * the account, reads its current apid and, if there is one, fetches that AP to show it in the top
 * row. A Baidu location client supplies coordinates: the first GPS fix starts a nearby-AP search
 * at range "100", and the range picker reruns that search with another value. The new AP comes
 * either from the nearby-AP picker or from the map screen's result, and both set mApid. Submit
 * sends mApid with the username and closes the screen on success.
 */
package org.linphone.activity.kd;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.kd.KdDetailBean;
import org.linphone.beans.kd.KdDwBean;
import org.linphone.beans.kd.KdPointBean;
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.inteface.KdProjectAddListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class KdChangeApActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that tags the map screen launch, so onActivityResult can tell its result apart
     * from others.
     */
    private static final int REQUEST_MAP = 12578;

    private LinearLayout mLayoutTop;
    private TextView mTextOldAp;
    private TextView mBtnApText;
    private TextView mBtnJlText;
    private ImageView mBtnMapImage;
    private TextView mBtnSubmitText;
    private ProbarDialog mProbarDialog;
    private String mUsername;
    /**
     * Fixed range choices for the range picker, filled once in initEvent. Each entry uses the same
     * string as both value and text.
     */
    private List<NormalValueBean> mJlList = new ArrayList<>();
    /**
     * Nearby APs from the latest search. The list is replaced wholesale on each successful
     * kd_dw_list and is read by index in the AP picker.
     */
    private List<KdPointBean> mApList = new ArrayList<>();

    /**
     * Latest coordinates from the location client. A value of 0 means not located yet, and the
     * range picker checks for this before it searches.
     */
    private double mLa = 0;
    private double mLo = 0;
    private LocationClient mLocationClient;
    private BDLocationListenerImpl mListener;
    /**
     * Set by the first GPS fix. Once it is true, further GPS fixes and all network fixes are
     * ignored, so location starts the nearby search at most once.
     */
    boolean isGpsOk = false;
    /**
     * Set by the first network fix that arrives before any GPS fix. Only one network fix is
     * stored, and it never starts a search by itself.
     */
    boolean isLocalOk = false;

    /**
     * Current AP of the account. It stays -1 until kd_user_info returns a non-empty apid, and it
     * is passed as a string to the single-AP map.
     */
    private int mOldApid = -1;
    /**
     * AP chosen for submission, where -1 means none. Submit refuses to send while it is -1.
     */
    private int mApid = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("修改AP");

        // Without a username there is nothing to load or update, so the screen closes before any
        // view or location setup runs.
        mUsername = getIntent().getStringExtra("username");
        if (TextUtils.isEmpty(mUsername)) {
            LtBaseUtils.showErrorPrompt("数据出错");
            finish();
            return;
        }


        initView();
        initEvent();

    }

    @Override
    public void initView() {

        mProbarDialog = new ProbarDialog(this);
        mLayoutTop = findViewById(R.id.activity_kd_change_ap_layout_top);
        mTextOldAp = findViewById(R.id.activity_kd_change_ap_text_old_ap);
        mTextOldAp.setOnClickListener(this);
        mBtnApText = findViewById(R.id.activity_kd_change_ap_btn_ap);
        mBtnApText.setOnClickListener(this);
        mBtnJlText = findViewById(R.id.activity_kd_change_ap_btn_jl);
        mBtnJlText.setOnClickListener(this);
        mBtnMapImage = findViewById(R.id.activity_kd_change_ap_btn_map);
        mBtnMapImage.setOnClickListener(this);
        mBtnSubmitText = findViewById(R.id.activity_kd_change_ap_btn_submit);
        mBtnSubmitText.setOnClickListener(this);

        // The client is only configured and given a listener here. It is started in onResume and
        // stopped in onPause.
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        //高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //需要地址信息
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        //返回百度经纬度坐标
        option.setCoorType("bd09ll");
        //定位请求间隔，单位ms
        option.setScanSpan(5000);
        //使用gps
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);

        mListener = new BDLocationListenerImpl();
        mLocationClient.registerLocationListener(mListener);

    }

    @Override
    public void initEvent() {

        mJlList.add(new NormalValueBean("100", "100"));
        mJlList.add(new NormalValueBean("200", "200"));
        mJlList.add(new NormalValueBean("300", "300"));
        mJlList.add(new NormalValueBean("500", "500"));
        mJlList.add(new NormalValueBean("1000", "1000"));
        mJlList.add(new NormalValueBean("2000", "2000"));
        mJlList.add(new NormalValueBean("5000", "5000"));

        // Loads the current AP right away, while the nearby search waits for a location fix
        // instead.
        kd_user_info(mUsername);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_kd_change_ap_text_old_ap:
                // Opens the map for the current AP. The id travels as a string, so it is "-1" if
                // no AP was loaded.
                Intent mapIntent = new Intent(this, KdSingleMapActivity.class);
                mapIntent.putExtra("id", mOldApid + "");
                startActivity(mapIntent);
                break;
            case R.id.activity_kd_change_ap_btn_ap:
                // Preselects the entry whose name matches the shown text. With duplicate names the
                // last match wins. With no match it stays 0, as happens right after a new search
                // blanks the text.
                int apPos = 0;
                for (int i = 0; i < mApList.size(); i++) {
                    if (mApList.get(i).getName().equals(mBtnApText.getText().toString())) {
                        apPos = i;
                    }
                }

                OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(KdChangeApActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                        // Ignores an index outside the current list, for example when the list is
                        // empty.
                        if (options1 < 0 || options1 >= mApList.size()) {
                            return;
                        }
                        mApid = mApList.get(options1).getId();
                        mBtnApText.setText(mApList.get(options1).getName());
                        // Picking an AP makes submission possible again after a range change
                        // disabled it.
                        mBtnSubmitText.setEnabled(true);
                    }
                })
                        .setSelectOptions(apPos)
                        .setTitleText("AP盒")
                        .build();
                pvCustomOptions.setPicker(mApList);
                pvCustomOptions.show();

                break;
            case R.id.activity_kd_change_ap_btn_jl:

                // Compares the button text with the plain entry text. Once a choice is shown with
                // its surrounding words, such as "附近500米", no entry equals it and the picker opens
                // at 0.
                int jlPos = 0;
                for (int i = 0; i < mJlList.size(); i++) {
                    if (mJlList.get(i).getText().equals(mBtnJlText.getText().toString())) {
                        jlPos = i;
                    }
                }

                OptionsPickerView pvCustomOptions2 = new OptionsPickerBuilder(KdChangeApActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // 尚未定位时不查询
                        if (mLa != 0 && mLo != 0) {
                            String jl = mJlList.get(options1).getText();
                            mBtnJlText.setText("附近" + jl + "米");
                            // Submit stays disabled until an AP is picked from the new list or
                            // returned by the map, because the old list is about to be replaced.
                            mBtnSubmitText.setEnabled(false);
                            // Searches around the stored coordinates with the chosen range; for
                            // example, picking "500" sends jl "500" with (mLa, mLo).
                            kd_dw_list(mLa, mLo, jl);
                        }
                    }
                })
                        .setSelectOptions(jlPos)
                        .setTitleText("附近(单位:米)")
                        .build();
                pvCustomOptions2.setPicker(mJlList);
                pvCustomOptions2.show();
                break;
            case R.id.activity_kd_change_ap_btn_map:

                Intent intent = new Intent(KdChangeApActivity.this, KdLocalMapActivity.class);
                // The map screen's result arrives in onActivityResult under REQUEST_MAP.
                startActivityForResult(intent, REQUEST_MAP);

                break;
            case R.id.activity_kd_change_ap_btn_submit:
                // mApid is set only by the AP picker or the map result, so this blocks submitting
                // before any choice is made.
                if (mApid != -1) {
                    kd_user_apid(mUsername, mApid);
                } else {
                    LtBaseUtils.showErrorPrompt("请选择AP点");
                }
                break;
        }

    }

    /**
     * 获取宽带信息
     */
    private void kd_user_info(String username) {

        // A load error closes the screen. With no network, only a prompt is shown and the screen
        // stays open without the current-AP row.
        if (NetworkUtils.isConnected()) {
            Globle_Kd.kd_user_info(getApplicationContext(), username, new NormalDataCallbackListener<KdDetailBean>() {
                @Override
                public void onSuccess(String message, KdDetailBean obj) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty apid maps to -1 and skips the AP lookup. Otherwise the
                            // string is parsed as an int; for example, "37" becomes 37 and calls
                            // kd_dw(37).
                            mOldApid = TextUtils.isEmpty(obj.getApid()) ?
                                    -1 : Integer.valueOf(obj.getApid());
                            if (mOldApid != -1) {
                                kd_dw(mOldApid);
                            }
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(message);
                            finish();
                        }
                    });
                }
            });

        } else {
            LtBaseUtils.showNetBreakPrompt();
        }

    }

    /**
     * 获取AP信息
     */
    private void kd_dw(final int apid) {

        if (NetworkUtils.isConnected()) {

            // Only point is used from the reply. The image, video, AP-point and list arguments are
            // ignored.
            Globle_Kd.kd_dw(getApplicationContext(), apid + "", new KdProjectAddListener() {
                @Override
                public void onSuccess(String message, List<ImgsBean> imgList, List<ImgsBean> videoList, KdPointBean point, KdPointBean apPoint, List<KdDwBean> dwList) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The top row stays hidden unless this lookup succeeds, so it never
                            // shows for an account with no AP or after a failed lookup.
                            mLayoutTop.setVisibility(View.VISIBLE);
                            mTextOldAp.setText("[" + point.getId() + "]" + point.getName());
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            LtBaseUtils.showErrorPrompt(message);
                        }
                    });
                }
            });

        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 修改宽带AP
     */
    private void kd_user_apid(String username, int apid) {

        if (NetworkUtils.isConnected()) {
            // The progress dialog is dismissed in both callbacks. Success also closes the screen,
            // while an error leaves it open for another attempt.
            mProbarDialog.show();
            Globle_Kd.kd_user_apid(getApplicationContext(), username, apid + "", new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object obj) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            LtBaseUtils.showPrompt(message);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            LtBaseUtils.showErrorPrompt(message);
                        }
                    });
                }
            });

        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 获取坐标附近信息
     */
    private void kd_dw_list(double lat, double lng, String jl) {

        if (NetUtils.isConnected(getApplicationContext())) {
            // The fixed "22" and the three empty strings are passed through unchanged. lat and lng
            // go as decimal strings, and jl is the picked range.
            Globle_Kd.kd_dw_list(getApplicationContext(), "22", lat + "", lng + "", jl, "", "", "", new NormalDataCallbackListener<List<KdPointBean>>() {
                @Override
                public void onSuccess(String message, List<KdPointBean> obj) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the list rather than appending, so the picker only offers
                            // APs from the latest search. The shown AP name is blanked because it
                            // may not be in the new list.
                            mApList.clear();
                            mApList.addAll(obj);
                            mBtnApText.setText("");
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike a failed current-AP lookup, a failed nearby search closes the
                            // screen.
                            ToastUtils.showToast(getApplicationContext(), message);
                            finish();
                        }
                    });
                }
            });

        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_change_ap;
    }


    /**
     * Takes coordinates from the first GPS fix, or from the first network fix if no GPS fix has
     * come yet. Only the GPS path stops the client and starts a nearby search at range "100".
     */
    private class BDLocationListenerImpl implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation && !isGpsOk) {
                    mLa = bdLocation.getLatitude();
                    mLo = bdLocation.getLongitude();
                    isGpsOk = true;
                    // Stopping here ends updates. onResume starts the client again, but isGpsOk
                    // keeps later fixes from repeating the search.
                    mLocationClient.stop();
                    kd_dw_list(mLa, mLo, "100");
                }

                // A network fix only fills mLa and mLo so that the range picker can search. A
                // later GPS fix still overwrites them and runs the search.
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
        // The null check covers onResume after onCreate returned early for a missing username, in
        // which case initView never ran.
        if (mLocationClient != null)
            mLocationClient.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocationClient != null)
            mLocationClient.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result carrying data from the map request is used. It supplies both the apid
        // (-1 if the extra is absent) and the text shown on the AP button.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_MAP && data != null) {
                mApid = data.getIntExtra("apid", -1);
                mBtnApText.setText(data.getStringExtra("address"));
                mBtnSubmitText.setEnabled(true);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap outside a focused EditText clears its focus and hides the soft keyboard. The event
        // is then passed on as usual, so the tap still reaches its view.
        View v = getCurrentFocus();
        if (v != null &&
                (v instanceof EditText)) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                v.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
