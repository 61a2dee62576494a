/*
 * Shows a Baidu map centred on the device, and after each map move fetches points of one category
 * for the visible area, drawing each as a marker whose icon depends on its type code. Tapping a
 * marker rings it in red, fills a bottom panel with its name, address and description, and loads
 * its photos; submit returns the chosen point's id, coordinates and address to the caller. The map
 * and location client exist only once initView has run, which needs fine-location permission, so
 * every lifecycle method checks them for null. A result with request code 1024 re-checks the
 * permission and runs initView then.
 */
package org.linphone.activity.kd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.PhotoActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.kd.KdDwBean;
import org.linphone.beans.kd.KdPointBean;
import org.linphone.inteface.KdProjectAddListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.LocationUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class KdLocalMapActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback {

    private RelativeLayout mLayoutBottom;
    private TextView mTextName;
    private TextView mTextAddress;
    private TextView mTextMs;
    private ImageView mImgIcon;
    private TextView mBtnSubmit;
    private ImageView mBtnClose;
    private ImageView mBtnTarget;
    private ImageView mBtnLocation;
    private MapView mMapView;
    private BDLocationListener mListener;
    private OnMarkerClickListenerImpl mOnMarkerClickListener;
    private OnMapStatusChangeListenerImpl mMapStatusChangeListener;

    // 定位服务客户端
    private LocationClient mLocationClient;
    private BaiduMap mBaiduMap;
    private MyLocationData mLocData;

    /**
     * Marker currently drawn with the red ring; the next tap restores its category icon from the
     * bean in its extra info.
     */
    private Marker vMarker = null;

    /**
     * Corners of the visible area, set in onMapStatusChangeFinish: 1 is north-west, 2 north-east,
     * 3 south-west and 4 south-east.
     */
    private LatLng mLatLng1;
    private LatLng mLatLng2;
    private LatLng mLatLng3;
    private LatLng mLatLng4;
    private LatLng mCenterPoint;
    /**
     * Points of the last successful map query; each success replaces the whole list.
     */
    private List<KdPointBean> pointsList = new ArrayList<>();
    private List<OverlayOptions> overlaysList = new ArrayList<>();
    /**
     * Point of the last tapped marker that carried an "info" bean; submit and the target button do
     * nothing while it is null.
     */
    private KdPointBean mCheckedPoint;
    /**
     * Photos of the selected point, the kdjz list first and then kdcz, handed to PhotoActivity
     * when the thumbnail is tapped.
     */
    private ArrayList<ImgsBean> imgsList = new ArrayList<>();
    /**
     * Category code sent with every map query; nothing here changes it.
     */
    private String mLb = "22"; // AP盒
    /**
     * Only the first location fix moves the camera (to zoom 17); later fixes only move the
     * location dot.
     */
    private boolean isFirstLocation = true;
    /**
     * Set while a map query is pending so that overlapping viewport queries are dropped.
     */
    private boolean isLoading = false;

    /**
     * Built on the first resume with GPS off and reused on later resumes.
     */
    private MaterialDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("选择AP盒");
        // Without the permission this returns before initView, leaving the map, listeners and
        // location client null; a later result with code 1024 can still build them.
        boolean isEnable = Globle_Mode.hasPermissions(KdLocalMapActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        if (!isEnable) {
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_local_map;
    }

    @Override
    public void initView() {
        mLayoutBottom = findViewById(R.id.activity_kd_local_map_layout_bottom);
        mTextName = findViewById(R.id.activity_kd_local_map_text_name);
        mTextAddress = findViewById(R.id.activity_kd_local_map_text_address);
        mTextMs = findViewById(R.id.activity_kd_local_map_text_ms);
        mImgIcon = findViewById(R.id.activity_kd_local_map_img_1);
        mImgIcon.setOnClickListener(this);
        mBtnSubmit = findViewById(R.id.activity_kd_local_map_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mBtnClose = findViewById(R.id.activity_kd_local_map_btn_close);
        mBtnClose.setOnClickListener(this);
        mBtnTarget = findViewById(R.id.activity_kd_local_map_btn_target);
        mBtnTarget.setOnClickListener(this);
        mBtnLocation = findViewById(R.id.activity_kd_local_map_btn_location);
        mBtnLocation.setOnClickListener(this);

        mMapView = findViewById(R.id.activity_kd_local_map_mapview);
        mListener = new MyLocationListener();
        mOnMarkerClickListener = new OnMarkerClickListenerImpl();
        mMapStatusChangeListener = new OnMapStatusChangeListenerImpl();

        mBaiduMap = mMapView.getMap();
        // The location layer must be enabled for setMyLocationData in the location listener to
        // draw the device position.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
        // Every finished pan or zoom triggers a new point query for the visible area through this
        // listener.
        mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
        // Once the map has loaded, onMapLoaded zooms to 20.
        mBaiduMap.setOnMapLoadedCallback(this);
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(mListener);
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // Asks for fixes in the same bd09ll coordinates the map uses, so the latitude and
        // longitude can be passed to it unchanged.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // With a 5000 ms span the client keeps reporting about every five seconds between start in
        // onResume and stop in onPause.
        option.setScanSpan(5000);  //设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 打开gps
        mLocationClient.setLocOption(option);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_local_map_img_1:
                // An empty list means no photos came back for the selected point, or no point has
                // been selected yet.
                if (imgsList.size() == 0) {
                    ToastUtils.showToast(getApplicationContext(), "暂无图片");
                } else {
                    Intent intent = new Intent(KdLocalMapActivity.this, PhotoActivity.class);
                    intent.putParcelableArrayListExtra("imgs", imgsList);
                    startActivity(intent);
                }
                break;
            case R.id.activity_kd_local_map_btn_submit:
                // Returns the selected point to the caller and closes; with no selection the tap
                // is ignored.
                if (mCheckedPoint != null) {
                    Intent intent = new Intent();
                    intent.putExtra("apid", mCheckedPoint.getId());
                    intent.putExtra("la", mCheckedPoint.getLa());
                    intent.putExtra("lo", mCheckedPoint.getLo());
                    intent.putExtra("address", mCheckedPoint.getAddress());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.activity_kd_local_map_btn_close:
                // Only hides the panel; mCheckedPoint and the red ring stay, so the target button
                // still jumps to that point.
                mLayoutBottom.setVisibility(View.GONE);
                break;
            case R.id.activity_kd_local_map_btn_target:
                if (mCheckedPoint != null) {
                    // Centres on the selected point at zoom 20; the animation ending fires
                    // onMapStatusChangeFinish and so a fresh query.
                    handleLocationMapView(new LatLng(mCheckedPoint.getLa(), mCheckedPoint.getLo()), 20);
                }
                break;
            case R.id.activity_kd_local_map_btn_location:
                // mLocData is null until the first location fix arrives.
                if (mLocData != null) {
                    handleLocationMapView(new LatLng(mLocData.latitude, mLocData.longitude), 20);
                }
                break;
        }
    }

    @Override
    public void onMapLoaded() {
        // Only the zoom is set, so the map keeps its current centre.
        MapStatus mapStatus = new MapStatus.Builder().zoom(20).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * 获取地图点
     */
    private void kd_dw_map(String lb, double la1, double lo1, double la2, double lo2, double la3, double lo3, double la4, double lo4) {
        // When offline only a toast is shown, and the markers already on the map are kept.
        if (NetUtils.isConnected(getApplicationContext())) {
            // A move that ends while a query is pending is dropped rather than queued, so the
            // markers can lag behind the view until the next move.
            if (isLoading) {
                return;
            }
            isLoading = true;
            // Coordinates go as strings in corner order 1 to 4, each as latitude then longitude.
            Globle_Kd.kd_dw_map(getApplicationContext(), lb, la1 + "", lo1 + "", la2 + "", lo2 + "", la3 + "", lo3 + "", la4 + "", lo4 + "", "", "", "", new NormalDataCallbackListener<List<KdPointBean>>() {
                @Override
                public void onSuccess(String msg, final List<KdPointBean> list) {
                    // The list is replaced before drawing, so the Runnable below draws exactly the
                    // points of this reply.
                    pointsList.clear();
                    pointsList.addAll(list);
                    KdLocalMapActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the map removes every overlay, the ringed marker included,
                            // before one marker per point is added back.
                            mBaiduMap.clear();
                            overlaysList.clear();
                            for (KdPointBean bean : pointsList) {
                                BitmapDescriptor icon = getBitmapDescriptor(bean);
                                LatLng latLng = new LatLng(bean.getLa(), bean.getLo());
                                Bundle bundle = new Bundle();
                                // The bean rides in the marker's extra bundle under "info";
                                // onMarkerClick reads it back from there.
                                bundle.putParcelable("info", bean);
                                OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(icon).extraInfo(bundle);
                                overlaysList.add(overlayOptions);
                            }
                            mBaiduMap.addOverlays(overlaysList);
                        }
                    });
                    // The flag is cleared right after the draw is posted, not after it runs; on
                    // error it is cleared on the UI thread instead.
                    isLoading = false;
                }

                @Override
                public void onError(String msg) {
                    KdLocalMapActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 获取勘点信息
     */
    private void kd_dw(int id) {
        // Loads the photos of one point; of the reply only the kdjz and kdcz lists are used here.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Kd.kd_dw(getApplicationContext(), id + "", new KdProjectAddListener() {
                @Override
                public void onSuccess(String msg, final List<ImgsBean> kdjz, final List<ImgsBean> kdcz, KdPointBean lz, KdPointBean mc, List<KdDwBean> list) {
                    KdLocalMapActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first means the list holds only the photos of the reply
                            // that arrived last.
                            imgsList.clear();
                            imgsList.addAll(kdjz);
                            imgsList.addAll(kdcz);
                            // The thumbnail comes only from the first kdjz image. When kdjz is
                            // empty, the icon is cleared.
                            if (kdjz.size() > 0) {
                                Glide.with(KdLocalMapActivity.this).load(kdjz.get(0).getSl1()).into(mImgIcon);
                            } else {
                                Glide.with(KdLocalMapActivity.this).load((String) null).into(mImgIcon);
                            }
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    // The server's message is shown as is, and the photo list and thumbnail keep
                    // their previous content.
                    KdLocalMapActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private BitmapDescriptor getBitmapDescriptor(KdPointBean bean) {
        BitmapDescriptor icon;
        // Maps the type code to a marker icon: "HW" and "FPX" share the same drawable, and any
        // code not listed gets the unset icon.
        switch (bean.getLbimg()) {
            case "HW":
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_project_point_fp);
                break;
            case "APX":
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_project_point_ap);
                break;
            case "FPX":
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_project_point_fp);
                break;
            case "DPX":
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_project_point_dp);
                break;
            case "LED":
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_xuan);
                break;
            case "AP":
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_ap);
                break;
            case "DP":
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_dp);
                break;
            case "FP":
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_gj);
                break;
            case "LZ":
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_ca);
                break;
            default:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_unset);
                break;
        }
        return icon;
    }

    private BitmapDescriptor getInfoDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.bg_popup_background_mtrl_mult);
    }

    /**
     * Animates to the point at the given zoom; like any map move, its end triggers a new point
     * query.
     */
    private void handleLocationMapView(LatLng point, int zoom) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, zoom);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, leaving the last location data and camera as they were.
            if (location != null) {
                mLocData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(mLocData);
                if (isFirstLocation) {
                    LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 17.0f);
                    mBaiduMap.animateMapStatus(mapStatusUpdate);
                    isFirstLocation = false;
                }
            }
        }
    }

    private class OnMarkerClickListenerImpl implements BaiduMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            // Restores the previously ringed marker to its category icon before ringing the new
            // one, so at most one marker shows the ring.
            if (vMarker != null) {
                Bundle bundle1 = vMarker.getExtraInfo();
                KdPointBean bean = (KdPointBean) bundle1.getParcelable("info");
                if (bean != null) {
                    BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(bean);
                    vMarker.setIcon(bitmapDescriptor);
                }
            }
            // The tapped marker is ringed even if it carries no bean; in that case the panel below
            // is left unchanged.
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ring_red));
            vMarker = marker;
            Bundle bundle = marker.getExtraInfo();
            // A marker without an "info" bean sets mCheckedPoint to null, so submit and target do
            // nothing until another marker is tapped.
            mCheckedPoint = (KdPointBean) bundle.getParcelable("info");
            if (mCheckedPoint != null) {
                mLayoutBottom.setVisibility(View.VISIBLE);
                mTextName.setText(mCheckedPoint.getName());
                mTextAddress.setText(mCheckedPoint.getAddress());
                mTextMs.setText(mCheckedPoint.getMs());
                // Photos load in the background; until they arrive the thumbnail and photo list
                // still belong to the previous point.
                kd_dw(mCheckedPoint.getId());
            }
            return false;
        }
    }

    private class OnMapStatusChangeListenerImpl implements BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            mCenterPoint = mapStatus.target;
            // The bounds are read from the map's current status rather than from the status passed
            // in.
            mLatLng2 = mBaiduMap.getMapStatus().bound.northeast;
            mLatLng3 = mBaiduMap.getMapStatus().bound.southwest;
            // The two missing corners are built from the known ones; with north-east (30.0, 120.0)
            // and south-west (29.9, 119.9), corner 1 is (30.0, 119.9) and corner 4 is (29.9,
            // 120.0).
            mLatLng1 = new LatLng(mLatLng2.latitude, mLatLng3.longitude);
            mLatLng4 = new LatLng(mLatLng3.latitude, mLatLng2.longitude);
            kd_dw_map(mLb, mLatLng1.latitude, mLatLng1.longitude, mLatLng2.latitude, mLatLng2.longitude, mLatLng3.latitude, mLatLng3.longitude, mLatLng4.latitude, mLatLng4.longitude);
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }
    }

    @Override
    protected void onResume() {
        // Start and stop pair with onPause, so location fixes only arrive while the screen is in
        // front.
        super.onResume();
        // 未授权时 initView 尚未执行，定位客户端为空
        if (mLocationClient != null) {
            mLocationClient.start();
        }
        if (mMapView != null) {
            mMapView.onResume();
        }
        // GPS is checked on every resume, even when permission was missing, so coming back from
        // the settings screen re-checks it.
        if (!LocationUtils.isGpsEnabled(getApplicationContext())) {
            if (mDialog == null) {
                mDialog = new MaterialDialog.Builder(KdLocalMapActivity.this)
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .title("提示")
                        .content("手机GPS定位未开启，是否打开？")
                        .positiveText("打开")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                LocationUtils.openGpsSettings(getApplicationContext());
                            }
                        })
                        .negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                finish();
                            }
                        })
                        .build();
            }
            mDialog.show();
        } else {
            // Hides a dialog left open earlier once GPS has been turned on.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocationClient != null) {
            // Stopping the client here ends the five-second fixes while the screen is hidden.
            mLocationClient.stop();
        }
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // The listener is removed before the map is destroyed, and super runs last.
            mLocationClient.unRegisterLocationListener(mListener);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1024 is read as the return from the permission request; because onResume runs after
        // this, a client built here is started there.
        if (requestCode == 1024) {
            boolean isPermission = XXPermissions.hasPermission(KdLocalMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (isPermission) {
                initView();
                initEvent();
            }
        }
    }
}
