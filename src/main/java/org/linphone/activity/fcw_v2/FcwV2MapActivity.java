/*
 * Shows a Baidu map centred on a coordinate passed in the intent, with a marker at that point, the
 * passed address as text, and the device's live position as the my-location dot. Setup needs fine
 * location permission. Without it, onCreate stops before initView and initEvent, which run later
 * from onActivityResult once the permission is held. initEvent must follow initView because it
 * uses mBaiduMap, mBdIconMine and mTextAddress. The location client and map view follow the
 * activity lifecycle, with null checks for the case where setup never ran.
 */
package org.linphone.activity.fcw_v2;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;

import org.linphone.base.BaseActivity2;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.ToastUtils;

public class FcwV2MapActivity extends BaseActivity2 implements View.OnClickListener, BaiduMap.OnMapLoadedCallback {


    private BDLocationListener mListener = new MyLocationListener();
    private LocationClient mLocationClient;

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private TextView mTextAddress;

    /**
     * Target coordinate; it stays 0.0 when the matching intent extra is missing or empty.
     */
    private double mLa = 0.0;
    private double mLo = 0.0;
    private String mAddress = "";

    private LatLng mLatLng;
    /**
     * Icon for the target marker; recycled in onDestroy.
     */
    private BitmapDescriptor mBdIconMine;

    private ImageView mBtnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Globle_Mode.hasPermissions(this, new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION})) {
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mBtnBack = findViewById(R.id.activity_fcw_v2_map_btn_back);
        mBtnBack.setOnClickListener(this);

        mTextAddress = findViewById(R.id.activity_fcw_v2_map_text_address);

        mMapView = findViewById(R.id.activity_fcw_v2_map_mapview);
        mBaiduMap = mMapView.getMap();
        //开启定位
        mBaiduMap.setMyLocationEnabled(true);

        // onMapLoaded re-applies zoom 19 once the map has finished loading.
        mBaiduMap.setOnMapLoadedCallback(this);

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Shows the marker's title, which for the target marker is the fixed text set in
                // initEvent.
                ToastUtils.showToast(getApplicationContext(), marker.getTitle());
                return false;
            }
        });

        mBdIconMine = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_other_1);
        mLocationClient = new LocationClient(getApplicationContext());

        //注册监听
        mLocationClient.registerLocationListener(mListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //可选，设置定位模式，默认高精度LocationMode.Hight_Accuracy：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll"); //可选，默认gcj02，设置返回的定位结果坐标系
        // Asks for a fresh fix every 5000 ms while the client is started; onResume and onPause
        // start and stop it.
        option.setScanSpan(5000);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void initEvent() {
        Intent intent = getIntent();
        String laStr = intent.getStringExtra("la");
        if (!TextUtils.isEmpty(laStr)) {
            // A non-numeric extra makes Double.valueOf throw NumberFormatException.
            mLa = Double.valueOf(laStr);
        }
        String loStr = intent.getStringExtra("lo");
        if (!TextUtils.isEmpty(loStr)) {
            mLo = Double.valueOf(loStr);
        }
        // For example, "la" = "30.5" with no "lo" extra yields LatLng(30.5, 0.0).
        mLatLng = new LatLng(mLa, mLo);
        OverlayOptions mineOption = new MarkerOptions()
                .position(mLatLng)
                .icon(mBdIconMine)
                .title("test");
        mBaiduMap.addOverlay(mineOption);

        // Centres the camera on the target at zoom 19.
        handleLocationMapView(mLatLng, 19);

        mAddress = intent.getStringExtra("address");
        if (!TextUtils.isEmpty(mAddress)) {
            mTextAddress.setText(mAddress);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fcw_v2_map_btn_back:
                finish();
                break;
        }
    }

    /**
     * 地图处理
     */
    private void handleLocationMapView(LatLng latLng, int zoom) {
        // A null latLng leaves the camera unchanged.
        if (latLng != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, zoom);
            mBaiduMap.animateMapStatus(update);
        }
    }

    @Override
    public void onMapLoaded() {
        MapStatus ms = new MapStatus.Builder().zoom(19).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    /**
     * 百度定位回调
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix moves only the my-location dot, not the camera. The heading is always 100
            // rather than a measured direction.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mLocationClient and mMapView are still null when onCreate returned early for lack of
        // permission.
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
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the marker icon and destroys the map view; both steps are skipped if setup
        // never ran.
        super.onDestroy();
        if (mBdIconMine != null) {
            mBdIconMine.recycle();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1024, the permission is checked again, and setup runs only if fine
        // location is now granted.
        if (requestCode == 1024) {
            if (XXPermissions.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                initView();
                initEvent();
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Layout resource handed to the base class; the ids used in initView must exist in it.
        return R.layout.activity_fcw_v2_map;
    }
}
