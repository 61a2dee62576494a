/*
 * Shows a single address passed in the launching intent as a marker on a Baidu map, centred at
 * zoom level 17, while the device's own position is drawn on the map's location layer. Setup runs
 * in onCreate only when fine-location permission is already held; otherwise it waits for
 * onActivityResult with request code 1024 and runs once the permission is reported granted.
 * onResume and onPause start and stop the location client and forward to the map view, and their
 * null checks keep them harmless when setup never ran.
 */
package org.linphone.activity.friends;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;

import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.AddressBean;
import org.linphone.mode.Globle_Mode;

public class FriendLocationActivity extends BaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private AddressBean mAddress;
    private LocationClient mLocationClient;
    private BDLocationListener mListener=new MyLocationListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("位置");

        // Read before the permission check so it is already set when setup is deferred; initEvent
        // dereferences it, so it must be non-null by then.
        mAddress=getIntent().getParcelableExtra("address");

        boolean isOk=Globle_Mode.hasPermissions(FriendLocationActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        // Without permission, mMapView and mLocationClient stay null, which the lifecycle methods'
        // null checks rely on.
        if(!isOk){
            return;
        }

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mMapView=findViewById(R.id.activity_friend_location_mapview);
        mBaiduMap=mMapView.getMap();
        //打开定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The client is only configured here; it is started in onResume, which runs after onCreate
        // and after onActivityResult.
        mLocationClient=new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(mListener);
        LocationClientOption option=new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标
        option.setScanSpan(10000);//设置发起定位请求的间隔，单位ms
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void initEvent() {

        // La and Lo are strings in the bean, and Double.valueOf throws NumberFormatException if
        // either is not a number; the 17 passed below is the map zoom level.
        LatLng point=new LatLng(Double.valueOf(mAddress.getLa()),Double.valueOf(mAddress.getLo()));
        BitmapDescriptor bitmap= BitmapDescriptorFactory.fromResource(R.drawable.ic_location_other_1);
        handleLocationMapView(true,point,17,bitmap);
    }

    //定位SDK监听函数
    public class MyLocationListener implements BDLocationListener {

        /**
         * Each fix redraws the device position on the location layer enabled in initView; the
         * heading is fixed at 100 rather than taken from the fix.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            MyLocationData data=new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())//设置定位数据的精度信息，单位：米
                    .direction(100)//方向信息，顺时针0-360
                    .latitude(bdLocation.getLatitude())//纬度
                    .longitude(bdLocation.getLongitude())//经度
                    .build();
            mBaiduMap.setMyLocationData(data);
        }
    }

    /**
     * When isAddMaker is false only the camera moves; initEvent always passes true, so the
     * friend's point gets a marker and becomes the animated map centre.
     */
    private void handleLocationMapView(boolean isAddMaker, LatLng point, int level, BitmapDescriptor bitmap){
        //判断是否在地图上显示定位图标
        if(isAddMaker){
            OverlayOptions options=new MarkerOptions()
                    .position(point)//图标定位的经纬度位置
                    .icon(bitmap);
            mBaiduMap.addOverlay(options);
        }

        //定义地图状态
        MapStatusUpdate status=MapStatusUpdateFactory.newLatLngZoom(point,level);
        //以动画方式更新地图状态
        mBaiduMap.animateMapStatus(status);
    }

    //1、保证mMapView与Activity的onCreate\onDestroy\onPause\onResume同步
    //2、定位中Activity要保持响应的生命周期时，在这里执行定位的启动和停止
    @Override
    protected void onResume() {
        super.onResume();
        if(mLocationClient!=null){
            mLocationClient.start();
        }
        if(mMapView!=null){
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mLocationClient!=null){
            mLocationClient.stop();
        }
        if(mMapView!=null){
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the map view is released here; the location client was already stopped in onPause.
        super.onDestroy();
        if(mMapView!=null){
            mMapView.onDestroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_location;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a grant for this request code, setup runs the same way onCreate would have, and
        // onResume then starts the client.
        if (requestCode == 1024) {
            boolean isSuccess = XXPermissions.hasPermission(FriendLocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (isSuccess) {
                initView();
                initEvent();
            }
        }
    }
}
