/*
 * Lets the user pick a map point and returns it with its address to the calling screen. Once
 * location permission is held, initView wires a Baidu map, a location client, a reverse geocoder
 * and a place-suggestion search. The first GPS fix centers the map and supplies the city for
 * searches. Each time a map status change finishes, the map center becomes the candidate point and
 * is reverse-geocoded into the address label, while typed keywords fill a suggestion list whose
 * items recenter the map. Submit returns the point and address as result extras.
 */
package org.linphone.activity.kd;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.SuggestionResultAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.ToastUtils;

/**
 * 调用百度地图选择位置
 */
public class KdLocationSelectActivity extends BaseActivity implements View.OnClickListener {

    private BDLocationListener mListener;
    private LocationClient mLocationClient;
    /**
     * Cleared after the first GPS fix, so later fixes no longer move the camera or replace the
     * city.
     */
    private boolean isFirstLoad = true;

    private ImageView mBtnMine;
    private Button mBtnCancel;
    private TextView mBtnSubmit;
    private TextView mTextAddress;
    private EditText mEditSearch;

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Latest GPS latitude and longitude, written only by the location listener.
     */
    private double mLa, mLo;

    /**
     * Candidate point returned on submit; set by a GPS fix and replaced by the map center whenever
     * a map status change finishes, so it stays null until one of these happens.
     */
    private LatLng mCenterPoint;
    /**
     * Address for the candidate point, filled by reverse geocoding; null until the first
     * successful lookup, and a fixed unknown marker when the service returns an empty address.
     */
    private String mAddress;

    private GeoCoder mGeoCoder;
    /**
     * City that scopes suggestion searches; starts empty and takes the city of the first GPS fix.
     */
    private String sCity = "";

    private RecyclerView mRecyclerView;
    private SuggestionSearch mSuggestionSearch;
    private SuggestionResultAdapter mSuggestionAdapter;
    private OnMapStatusChangeListenerImpl mMapStatusChangeListener;
    /**
     * Backing list shared with mSuggestionAdapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same list instance.
     */
    private List<SuggestionResult.SuggestionInfo> suggestionInfoList = new ArrayList<>();

    // 地图类型显示
    private RadioGroup mRg;

    /**
     * Checked before the views are built, and again when a result with request code 1024 arrives.
     */
    private String mPermissions[] = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_location_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("选取位置");

        // Without the permission the views stay unbuilt until onActivityResult builds them, so
        // every field set in initView may still be null; the lifecycle methods and onKeyDown check
        // for that.
        if (!Globle_Mode.hasPermissions(this, mPermissions)) {
            return;
        }
        initView();
        initEvent();
    }

    /**
     * Binds the views and creates the map, location, geocoding and suggestion objects; it runs
     * from onCreate or from onActivityResult, and each run creates new listener and service
     * instances.
     */
    @Override
    public void initView() {
        mTextAddress = findViewById(R.id.activity_kd_location_select_text_address);
        mBtnSubmit = findViewById(R.id.activity_kd_location_select_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mBtnCancel = findViewById(R.id.activity_kd_location_select_btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnMine = findViewById(R.id.activity_kd_location_select_btn_location);
        mBtnMine.setOnClickListener(this);

        mEditSearch = findViewById(R.id.activity_kd_location_select_edit_search);
        // The suggestion list is shown only while the search box has focus, and that visibility in
        // turn decides whether onTextChanged sends requests.
        mEditSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only input sends no request and leaves the previous
                // suggestions in place.
                if (s == null || s.toString().trim().equals("")) {
                    return;
                }
                // Requests go out only while the list is visible, and they are scoped to sCity,
                // which is empty until the first GPS fix supplies a city.
                if (mRecyclerView.getVisibility() != View.GONE && sCity != null) {
                    SuggestionSearchOption option = new SuggestionSearchOption();
                    option.keyword(s.toString());
                    option.city(sCity);
                    mSuggestionSearch.requestSuggestion(option);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRecyclerView = findViewById(R.id.activity_kd_location_select_rv_search);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSuggestionAdapter = new SuggestionResultAdapter(suggestionInfoList);
        mRecyclerView.setAdapter(mSuggestionAdapter);
        // Picking a suggestion animates to its point at zoom 17 without a marker; hiding the list
        // stops further keystrokes from sending requests.
        mSuggestionAdapter.setOnItemClickListener((adapter, view, position) -> {
            handleLocationMapView(false, suggestionInfoList.get(position).pt, 17, null);
            mRecyclerView.setVisibility(View.GONE);
            mEditSearch.clearFocus();
        });

        // get map and set listener
        mMapView = findViewById(R.id.activity_kd_location_select_mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mMapStatusChangeListener = new OnMapStatusChangeListenerImpl();
        // This listener turns every finished pan or zoom into a new candidate point and address
        // lookup.
        mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);

        mRg = findViewById(R.id.activity_kd_location_select_rg);
        RadioButton mRb_normal = findViewById(R.id.activity_kd_location_select_rb1);
        // Checking the default button before the listener below is attached means no map-type
        // change is fired for it.
        mRb_normal.setChecked(true); // 默认显示常规矢量图 =MAP_TYPE_NORMAL
        mRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.activity_kd_location_select_rb1:
                    // 普通地图
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    break;
                case R.id.activity_kd_location_select_rb2:
                    // 卫星地图
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    break;
                default:
                    break;
            }
        });

        mLocationClient = new LocationClient(getApplicationContext());//定位SDK的核心类
        mListener = new BDLocationListenerImpl();
        //声明LocationClient类实例并配置定位参数
        LocationClientOption options = new LocationClientOption();
        options.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        options.setCoorType("bd09ll");//value: bd09ll(百度经纬度)   gcj02(国测局)
        options.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        // Fixes are requested every 2000 ms, but the listener stops the client after the first GPS
        // fix, so polling goes on only while the fixes it receives are of another type.
        options.setScanSpan(2000);//可选，设置发起定位请求的间隔，int类型，单位ms 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        mLocationClient.setLocOption(options);//请求位置参数
        mLocationClient.registerLocationListener(mListener);

        //创建 GeoCoder 实例对象
        mGeoCoder = GeoCoder.newInstance();
        //设置地理编码检索结果监听器
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            //地址-->经纬度
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A result recenters the map at zoom 17; a missing or failed result shows a toast,
                // with the error code appended when a result object exists.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址没有检索到
                    ToastUtils.showToast(getApplicationContext(), "没有检索到该地址" + (result == null ? "" : ":" + result.error.toString()));
                } else {
                    //result.getLocation()获取经纬度；接着改变地图中心点,以当前经纬度为中心
                    LatLng latLng = result.getLocation();
                    handleLocationMapView(false, latLng, 17, null);
                }
            }

            //经纬度-->地址
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed lookup changes only the label; mAddress keeps its previous value.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    mTextAddress.setText("地址:未知");
                } else {
                    String address = result.getAddress();
                    mAddress = TextUtils.isEmpty(address) ? "未知" : address;
                    mTextAddress.setText("地址:" + mAddress);
                }
            }
        });

        mSuggestionSearch = SuggestionSearch.newInstance();
        //地点搜索
        mSuggestionSearch.setOnGetSuggestionResultListener(result -> {
            // A null or empty suggestion list is ignored and the old entries stay; a non-empty one
            // replaces them and makes the list visible, even if the box has lost focus meanwhile.
            if (result.getAllSuggestions() != null && result.getAllSuggestions().size() > 0) {
                suggestionInfoList.clear();
                suggestionInfoList.addAll(result.getAllSuggestions());
                mSuggestionAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void initEvent() { }

    /**
     * Reads the position last pushed by the location listener through setMyLocationData; returns
     * null until the first GPS fix.
     */
    public LatLng getMyLocalLatlng() {
        MyLocationData data = mBaiduMap.getLocationData();
        if (data == null) {
            return null;
        }
        return new LatLng(data.latitude, data.longitude);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_kd_location_select_btn_submit:
                // Submit needs a candidate point; the point travels as a Parcelable LatLng, and
                // the address extra may be null if no reverse geocode has succeeded yet.
                if (mCenterPoint != null) {
                    Intent intent = new Intent();
                    intent.putExtra("point", mCenterPoint);
                    intent.putExtra("address", mAddress);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "未选择点位");
                }
                break;
            case R.id.activity_kd_location_select_btn_cancel:
                // Clearing the text fires onTextChanged with blank input, which returns early, so
                // resetting the search sends no request.
                mEditSearch.setText("");
                mEditSearch.clearFocus();
                mRecyclerView.setVisibility(View.GONE);
                suggestionInfoList.clear();
                mSuggestionAdapter.notifyDataSetChanged();
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
                }
                break;
            case R.id.activity_kd_location_select_btn_location:
                // Recenters on the device position at zoom 17; does nothing before the first GPS
                // fix.
                LatLng myLatLng = getMyLocalLatlng();
                if (myLatLng != null) {
                    handleLocationMapView(false, myLatLng, 17, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Animates the camera to point at the given zoom; a marker with descriptor is added only when
     * isShowMaker is true, and every caller here passes false with a null descriptor.
     */
    private void handleLocationMapView(boolean isShowMaker, LatLng point, int zoom, BitmapDescriptor descriptor) {
        if (isShowMaker) {
            OverlayOptions options = new MarkerOptions().position(point).icon(descriptor);
            mBaiduMap.addOverlay(options);
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, zoom);
        mBaiduMap.animateMapStatus(u);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The client is started on each resume, so a new GPS fix sets mCenterPoint again even
        // after isFirstLoad is cleared.
        if (mLocationClient != null) {
            mLocationClient.start();
        }
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping only a started client covers the case where a GPS fix already stopped it.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
    }

    /**
     * Acts only on fixes of GPS type: it records the point as the candidate, shows it as the
     * my-location indicator, then stops the client so each start yields one GPS fix.
     */
    private class BDLocationListenerImpl implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() == BDLocation.TypeGpsLocation) {
                mLa = location.getLatitude();
                mLo = location.getLongitude();
                mCenterPoint = new LatLng(mLa, mLo);
                // 定位数据
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(data);
                // 停止定位
                mLocationClient.stop();
                // Only the first fix moves the camera to zoom 17 and fills sCity, and only when
                // sCity is still empty.
                if (isFirstLoad) {
                    // 根据定位信息重新定位到当前位置-->还可以设置zoom等其他信息
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 17);
                    mBaiduMap.animateMapStatus(u);
                    if (TextUtils.isEmpty(sCity)) {
                        sCity = location.getCity();
                    }
                    isFirstLoad = false;
                }
            }
        }
    }

    private class OnMapStatusChangeListenerImpl implements BaiduMap.OnMapStatusChangeListener {

        /**
         * Any map movement removes focus from the search box, which hides the suggestion list, and
         * closes the keyboard.
         */
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // 手指按下屏幕时,会调用
            mEditSearch.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) KdLocationSelectActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(mEditSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        /**
         * When movement ends, the map center replaces the candidate point and is reverse-geocoded;
         * the answer arrives in onGetReverseGeoCodeResult, which updates the label and mAddress.
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // 手指放开屏幕时,会调用
            mCenterPoint = mapStatus.target;
            ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption();
            mReverseGeoCodeOption.location(mCenterPoint);
            mGeoCoder.reverseGeoCode(mReverseGeoCodeOption);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Builds the views once the screen that returns request code 1024 comes back with the
        // permission now held.
        if (requestCode == 1024
                && XXPermissions.hasPermission(this, mPermissions)) {
            initView();
            initEvent();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open suggestion list and the keyboard, and returning false there
        // keeps the activity open; with the list gone or the views unbuilt it falls through to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRecyclerView == null || mRecyclerView.getVisibility() == View.GONE) {
                return super.onKeyDown(keyCode, event);
            }
            mRecyclerView.setVisibility(View.GONE);
            mEditSearch.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(mEditSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
