/*
 * Shows one event location on a Baidu map. The caller passes latitude and longitude as double
 * extras under SHIJIANLA and SHIJIANLO. onCreate reads them before the map-loaded callback uses
 * them to place a marker and center the view at zoom 15.5. The activity's resume, pause and
 * destroy calls are forwarded to the MapView.
 */
package com.example.litiangpsw_android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

/**
 * 特征事件位置地图
 * */
public class Activity_XxTzmap extends BaseActivity {

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Keys are prefixed with the class name. A missing extra reads as 0, which puts the marker at
     * latitude 0, longitude 0.
     */
    public static final String SHIJIANLA = Activity_XxTzmap.class.getName() + "la"; // 特征事件纬度
    public static final String SHIJIANLO = Activity_XxTzmap.class.getName() + "lo"; // 特征事件经度

    private double la;
    private double lo;

    private Marker mMarkey;  // 事件位置的Marker

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xxtzmap);
        // Order matters: initView finds mapView before initBaidu takes its map, and initData fills
        // la and lo before the load callback reads them.
        initView();
        initData();
        initBaidu();
        initEvent();
    }

    public void initEvent() {
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                WindowManager windowManager= (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                // Measured inside the load callback, once the map has been laid out; the zoom
                // controls go 10dp from the left edge and 150dp above the map's bottom.
                int realheight = mapView.getHeight();
                mapView.setZoomControlsPosition(new Point(LiTianUtil.dip2px(getApplicationContext(), 10),realheight - LiTianUtil.dip2px(getApplicationContext(), 150)));

                LatLng latLng = new LatLng(la, lo);

                // 设置marker图标
                MarkerOptions markerOptions = new MarkerOptions()
                        .flat(true)
                        .anchor(0.5f, 0.9f)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_ico_tzlocation))
                        .position(latLng);

                // With the anchor set above at 0.5 across and 0.9 down the icon, a point near the
                // icon's bottom center sits on the event position; the added marker is kept in
                // mMarkey.
                mMarkey = (Marker) baiduMap.addOverlay(markerOptions);

                MapStatus mMapStatus = new MapStatus.Builder().zoom(15.5f).target(latLng).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                baiduMap.setMapStatus(mMapStatusUpdate);
            }
        });
    }

    /**
     * 返回键
     * @param v
     */
    public  void finshActivity(View v)
    {
        finish();
    }

    private void initBaidu() {
        baiduMap = this.mapView.getMap();
    }


    private void initData() {
        Intent intent = getIntent();
        la = intent.getDoubleExtra(SHIJIANLA, 0d);
        lo = intent.getDoubleExtra(SHIJIANLO, 0d);
    }

    private void initView() {
        mapView = findViewById(R.id.activity_xxtzmap_mapview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle passed to it; resume here, and pause and destroy
        // below, are forwarded in step with the activity.
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
