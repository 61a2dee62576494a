/*
 * Shows a Baidu map around one parent point passed in through the intent. It draws only the points
 * whose fid matches that parent's id, and joins each of them to the parent with a red line. Each
 * time the map stops moving, changeMap turns the visible bounds into four corners, and kd_dw_map
 * fetches the points inside them and rebuilds all overlays on the UI thread. The isLoading flag
 * drops any query that arrives while another is running. Tapping a marker animates it and fills
 * the bottom panel through showInfo, then kd_dw loads its photos and may replace mParentPoint, so
 * later queries filter against a different parent. A LocationClient feeds the my-location layer
 * while the activity is resumed, and all setup waits for the fine-location permission.
 */
package org.linphone.activity.kd;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.ScaleAnimation;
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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.PhotoActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.kd.KdDwBean;
import org.linphone.beans.kd.KdLineBean;
import org.linphone.beans.kd.KdPointBean;
import org.linphone.inteface.KdProjectAddListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.CircleMarkTextView;
import org.linphone.ui.ForceClickImageView;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * Map screen for looking at the children of one upstream point. Views, map listeners and the
 * location client are created in initView, so those fields stay null until the location permission
 * is present.
 */
public class KdSlMapActivity extends BaseActivity implements View.OnClickListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private MyLocationListener mListener;
    private LocationClient mLocationClient;

    private RelativeLayout mLayoutBottom;
    private LinearLayout mLayoutSl;
    private ImageView mImgType;
    private TextView mTextName;
    private TextView mTextAddress;
    private TextView mTextMs;
    private TextView mTextSl;
    private ImageView mBtnTarget;
    private ImageView mBtnClose;
    private ForceClickImageView mImgIcon;

    /**
     * Marker most recently tapped. The click listener sets it before showInfo reads its icon, and
     * the target button uses it to zoom back to that marker.
     */
    private Marker mMarker;

    /**
     * Corners of the visible map, rebuilt in changeMap: 1 is north-west, 2 north-east, 3
     * south-west, 4 south-east.
     */
    private LatLng mCenterPoint;
    private LatLng mLatLng1;
    private LatLng mLatLng2;
    private LatLng mLatLng3;
    private LatLng mLatLng4;

    /**
     * Photos of the tapped point, imgs1 followed by imgs2 from kd_dw. PhotoActivity receives this
     * list, and an empty list keeps it from opening.
     */
    private ArrayList<ImgsBean> mImgsList = new ArrayList<>();

    /**
     * Marker icons created on first use in getBitmapDescriptor and reused for every later point of
     * the same category.
     */
    private BitmapDescriptor iconFP;
    private BitmapDescriptor iconJTH;
    private BitmapDescriptor iconAP;
    private BitmapDescriptor iconDP;
    private BitmapDescriptor iconCA;
    private BitmapDescriptor iconLED;
    /**
     * Single view reused for categories that have no drawable; it is relabelled and turned into a
     * new descriptor on each call.
     */
    private CircleMarkTextView mMarkView;

    /**
     * Child points kept from the latest kd_dw_map reply after filtering by parent id; cleared
     * before each reply is filtered.
     */
    private List<KdPointBean> mPointsList = new ArrayList<>();
    /**
     * Overlay options rebuilt on the UI thread from mPointsList and mLinesList whenever the map is
     * redrawn.
     */
    private List<OverlayOptions> mLineOverlays = new ArrayList<>();
    private List<OverlayOptions> mPointOverlays = new ArrayList<>();
    private List<KdLineBean> mLinesList = new ArrayList<>();
    /**
     * Texture for the parent-child lines, created once on the first redraw.
     */
    private BitmapDescriptor mLineDesc;
    /**
     * True while a kd_dw_map request is out; changeMap calls made during that time are dropped
     * rather than queued.
     */
    private boolean isLoading = false;
    /**
     * Read from the intent in onCreate and replaced in kd_dw when a tapped point reports a named
     * parent; the next map query then filters against the new id.
     */
    private KdPointBean mParentPoint;// 当前作为上联点的值

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("上联点");

        // The caller puts the parent point under "parent"; the map-loaded callback and the reply
        // filter both read it.
        mParentPoint = getIntent().getParcelableExtra("parent");

        // 百度权限1
        if (!Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            return;
        } else {
            initView();
            initEvent();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_sl_map;
    }

    @Override
    public void initView() {
        mLayoutBottom = findViewById(R.id.activity_kd_sl_map_layout_bottom);
        mLayoutSl = findViewById(R.id.activity_kd_sl_map_layout_sl);
        mTextName = findViewById(R.id.activity_kd_sl_map_text_name);
        mTextAddress = findViewById(R.id.activity_kd_sl_map_text_address);
        mTextMs = findViewById(R.id.activity_kd_sl_map_text_ms);
        mImgType = findViewById(R.id.activity_kd_sl_map_img_icon);
        mBtnTarget = findViewById(R.id.activity_kd_sl_map_btn_target);
        mBtnTarget.setOnClickListener(this);
        mBtnClose = findViewById(R.id.activity_kd_sl_map_btn_close);
        mBtnClose.setOnClickListener(this);
        mImgIcon = findViewById(R.id.activity_kd_sl_map_img_1);
        mImgIcon.setOnClickListener(this);
        mTextSl = findViewById(R.id.activity_kd_sl_map_text_sl);
        mTextSl.setOnClickListener(this);
        mMapView = findViewById(R.id.activity_kd_sl_map_mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);// 设置定位图层

        // 地图加载完成回调，移到上联点
        mBaiduMap.setOnMapLoadedCallback(() -> {
            // Zoom 19 centres the camera on the parent. No query is sent from here, because points
            // are requested only when a map status change finishes.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(mParentPoint.getLa(), mParentPoint.getLo()), 19.0f);
            mBaiduMap.animateMapStatus(update);
        });

        // 设置marker点击事件
        mBaiduMap.setOnMarkerClickListener(marker ->  {
            // Stored before showInfo runs, so showInfo copies this marker's icon into the panel.
            mMarker = marker;
            // Scales to 1.2 over 500 ms and restarts once, giving a short pulse on the tapped
            // marker.
            ScaleAnimation animation = new ScaleAnimation(1.2f);
            animation.setDuration(500);// 动画时间
            animation.setRepeatMode(Animation.RepeatMode.RESTART);
            animation.setRepeatCount(1);// 动画重复次数(0表示不重复)
            marker.setAnimation(animation);// 设置动画
            marker.startAnimation();
            // Every marker drawn by this screen carries its KdPointBean in the "info" extra, set
            // in drawPoint and in the reply loop of kd_dw_map.
            showInfo((KdPointBean) marker.getExtraInfo().getParcelable("info"));
            return false;
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // 地图状态改变结束时触发此回调
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only the end of a move queries the server, so a continuous drag sends at most
                // one request per gesture.
                changeMap(mapStatus);
            }

            // 地图状态改变时触发此回调
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // 地图状态即将改变触发此回调
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }
        });

        //声明mLocationClient对象
        mLocationClient = new LocationClient(this);
        //创建BDLocationListener子类对象
        mListener = new MyLocationListener();
        //注册定位监听接口
        mLocationClient.registerLocationListener(mListener);

        // 设置参数参数类
        LocationClientOption option = new LocationClientOption();
        // Asks for bd09ll coordinates every 10000 ms without reverse geocoding; the client starts
        // in onResume and stops in onPause.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");// 设置定位结果类型
        option.setScanSpan(10000);// 设置发起定位请求的间隔时间，ms
        option.setIsNeedAddress(false);// 设置是否返回地址信息（默认返回地址信息）
        option.setOpenGps(true);// 设置是否使用gps
        mLocationClient.setLocOption(option);
    }

    @Override
    public void initEvent() {
    }

    /** 点击事件 */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_kd_sl_map_btn_close:
                // Only hides the panel; mMarker keeps the selection, so the target button still
                // zooms to it later.
                mLayoutBottom.setVisibility(View.GONE);
                break;
            case R.id.activity_kd_sl_map_btn_target:
                if (mMarker != null) {
                    // Zoom 20 is one step closer than the zoom 19 used for the first view of the
                    // parent.
                    handleLocationMapView(new LatLng(mMarker.getPosition().latitude, mMarker.getPosition().longitude), 20);
                }
                break;
            case R.id.activity_kd_sl_map_img_1:
                // mImgsList is filled only by kd_dw, so before any tap, or for a point without
                // photos, the prompt shows instead of the viewer.
                if(mImgsList.size() == 0){
                    LtBaseUtils.showErrorPrompt("暂无图片");
                    return;
                }
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putParcelableArrayListExtra("imgs",mImgsList);
                startActivity(intent);
                break;
        }
    }

    /**
     * 地图状态改变
     */
    private void changeMap(MapStatus mapStatus) {
        mCenterPoint = mapStatus.target;
        mLatLng2 = mBaiduMap.getMapStatus().bound.northeast;

        mLatLng3 = mBaiduMap.getMapStatus().bound.southwest;
        // Only the north-east and south-west corners come from the map; the other two are built by
        // swapping coordinates. For example, north-east (30.6, 104.1) and south-west (30.5, 104.0)
        // give north-west (30.6, 104.0) and south-east (30.5, 104.1).
        mLatLng1 = new LatLng(mLatLng2.latitude, mLatLng3.longitude);
        mLatLng4 = new LatLng(mLatLng3.latitude, mLatLng2.longitude);

        // Corners are passed in NW, NE, SW, SE order, with the type and keyword left empty.
        kd_dw_map("","",mLatLng1.latitude, mLatLng1.longitude,mLatLng2.latitude, mLatLng2.longitude,mLatLng3.latitude, mLatLng3.longitude,mLatLng4.latitude, mLatLng4.longitude);
    }

    /** 地图获取点 */
    private void kd_dw_map(String str_type, String keyword, double p1lat, double p1lon, double p2lat, double p2lon,double p3lat, double p3lon, double p4lat, double p4lon){
        // When offline a prompt shows and the overlays from the last reply stay on the map.
        if (!NetUtils.isConnected(getApplicationContext())) {
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        if(isLoading){
            return;
        }
        isLoading = true;
        // Coordinates are sent as decimal strings built by string concatenation.
        Globle_Kd.kd_dw_map(
                getApplicationContext(), str_type,
                p1lat + "", p1lon + "",
                p2lat + "", p2lon + "",
                p3lat + "", p3lon + "",
                p4lat + "", p4lon + "",
                keyword,
                "", "",
                new NormalDataCallbackListener<List<KdPointBean>>() {
                    @Override
                    public void onSuccess(String data, List<KdPointBean> mPoints) {
                        // Filtering runs in the callback itself; only the overlay work is posted
                        // with runOnUiThread.
                        mPointsList.clear();
                        mLinesList.clear();
                        for (KdPointBean point : mPoints) {
                            // A point is kept only if its fid text equals the parent id as text:
                            // parent id 57 keeps fid "57" and skips "" or "58". Each kept point
                            // also gets a line from the parent.
                            if(!TextUtils.isEmpty(point.getFid())) {
                                if(point.getFid().equals(mParentPoint.getId()+"")) {
                                    mPointsList.add(point);
                                    mLinesList.add(new KdLineBean(mParentPoint,point));
                                }
                            }
                        }
                        runOnUiThread(() -> {
                            // Removes every earlier marker and line, so the map shows only this
                            // reply plus the parent.
                            mBaiduMap.clear();
                            mPointOverlays.clear();
                            mLineOverlays.clear();

                            // 画当前作为上联点的点
                            drawPoint(mParentPoint);

                            // 画获取到的点
                            for (KdPointBean point : mPointsList) {
                                BitmapDescriptor descriptor = getBitmapDescriptor(point);
                                // getBitmapDescriptor returns null only for a null point, so every
                                // kept child gets a marker.
                                if(descriptor != null){
                                    LatLng LatLng = new LatLng(point.getLa(), point.getLo());
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("info", point);
                                    OverlayOptions options = new MarkerOptions()
                                            .position(LatLng)// 覆盖物位置
                                            .icon(descriptor)// 覆盖物图标
                                            .zIndex(5)// 覆盖物Index
                                            .extraInfo(bundle);// 将相关信息打包到覆盖物中
                                    mPointOverlays.add(options);
                                }
                            }
                            mBaiduMap.addOverlays(mPointOverlays);

                            // 画点与作为上联点的连线
                            if (mLineDesc == null) {
                                mLineDesc = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_wl_red);
                            }
                            for (KdLineBean line : mLinesList) {
                                List<LatLng> points = new ArrayList<>();
                                points.add(line.getStart());
                                points.add(line.getEnd());

                                OverlayOptions options = new PolylineOptions()
                                        .width(10)// 显示宽度
                                        .dottedLine(false)// 是否显示虚线
                                        .points(points)// 点
                                        .customTexture(mLineDesc)// 线上覆盖物
                                        .zIndex(0);// 覆盖物Index
                                mLineOverlays.add(options);
                            }
                            mBaiduMap.addOverlays(mLineOverlays);
                        });
                        // Cleared once the reply is handled, so the next finished map move can
                        // query again.
                        isLoading = false;
                    }

                    @Override
                    public void onError(String msg) {
                        runOnUiThread(() -> {
                            // An empty result is not shown as an error. Instead it wipes the map,
                            // so the parent marker also disappears until a later reply draws it
                            // again.
                            if(msg.equals("暂无数据")){
                                mBaiduMap.clear();
                                mPointOverlays.clear();
                            }else {
                                LtBaseUtils.showPrompt(msg);
                            }
                            isLoading = false;
                        });
                    }
                });
    }

    /** 获取点信息 */
    private void kd_dw(int id) {
        // Loads the photos and parent of one point id for the info panel; an offline device gets
        // only the network prompt.
        if (!NetUtils.isConnected(getApplicationContext())) {
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        KdProjectAddListener listener = new KdProjectAddListener() {
            @Override
            public void onSuccess(String data, List<ImgsBean> imgs1, List<ImgsBean> imgs2, KdPointBean point, KdPointBean fPoint, List<KdDwBean> mList) {
                runOnUiThread(() -> {
                    // imgs1 photos come before imgs2 in the viewer list, and only the first imgs1
                    // thumbnail (getSl1) is shown in the panel.
                    mImgsList.clear();
                    mImgsList.addAll(imgs1);
                    mImgsList.addAll(imgs2);
                    if(imgs1.size() > 0) {
                        Glide.with(KdSlMapActivity.this).load(imgs1.get(0).getSl1()).into(mImgIcon);
                    } else {
                        // Loading a null model makes Glide clear the view, so a point without
                        // imgs1 does not keep the previous point's thumbnail.
                        Glide.with(KdSlMapActivity.this).load((String) null).into(mImgIcon);
                    }
                    if(fPoint != null && !TextUtils.isEmpty(fPoint.getName())) {
                        // Replaces the parent used by the next kd_dw_map filter; the overlays
                        // already drawn stay until the map moves again.
                        mParentPoint = fPoint;
                        mLayoutSl.setVisibility(View.VISIBLE);
                        mTextSl.setText("[" + fPoint.getId() + "]" + fPoint.getName());
                    }else{
                        mLayoutSl.setVisibility(View.GONE);
                        mTextSl.setText("");
                    }
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Server errors for the detail request are only shown; the panel keeps the
                        // text set by showInfo.
                        LtBaseUtils.showErrorPrompt(msg);
                    }
                });
            }
        };
        Globle_Kd.kd_dw(getApplicationContext(), id + "", listener);
    }

    /** 定位两个点在视图的中心点 */
    private void resite(KdPointBean upPointBean, KdPointBean downPointBean) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(upPointBean.getLa(), upPointBean.getLo()));
        builder.include(new LatLng(downPointBean.getLa(), downPointBean.getLo()));
        LatLngBounds bounds = builder.build();
        int paddingHorizontal = SizeUtils.dp2px(20);
        int paddingVertical = SizeUtils.dp2px(30);
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(bounds, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        mBaiduMap.setMapStatus(status);
    }

    /** 画点 */
    private void drawPoint(KdPointBean point) {
        // A null point draws nothing.
        if (point != null) {
            BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(point);
            if(bitmapDescriptor != null){
                LatLng LatLng = new LatLng(point.getLa(), point.getLo());
                Bundle bundle = new Bundle();
                bundle.putParcelable("info", point);
                MarkerOptions options = new MarkerOptions()
                        .position(LatLng)// 覆盖物位置
                        .icon(bitmapDescriptor)// 覆盖物图标
                        .zIndex(6)// 覆盖物index
                        .period(20)// 覆盖物更新时间间隔
                        .extraInfo(bundle);// 将相关信息打包到覆盖物中
                // The parent marker grows in when added, which sets it apart from the child
                // markers added in bulk.
                options.animateType(MarkerOptions.MarkerAnimateType.grow);// 覆盖物动画图
                mBaiduMap.addOverlay(options);
            }
        }
    }

    /**
     * Maps the lb category code to a marker icon, with several codes sharing one icon: "16", "18"
     * and "34" all use ic_kd_mark_gj. Codes without a case get a red circle labelled with lbimg,
     * or "无" when lbimg is empty.
     */
    private BitmapDescriptor getBitmapDescriptor(KdPointBean point) {
        if(point != null){
            // 返回标记图
            String lb = point.getLb();
            switch (lb) {
                case "16":
                case "18":
                case "34":
                    if (iconFP == null) {
                        iconFP = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_gj);
                    }
                    return iconFP;
                case "20":
                    if (iconDP == null) {
                        iconDP = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_dp);
                    }
                    return iconDP;
                case "22":
                case "33":
                    if (iconAP == null) {
                        iconAP = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_ap);
                    }
                    return iconAP;
                case "27":
                case "28":
                case "29":
                    if (iconCA == null) {
                        iconCA = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_ca_yellow);
                    }
                    return iconCA;
                case "30":
                    if (iconJTH == null) {
                        iconJTH = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_jth);
                    }
                    return iconJTH;
                case "23":
                    if (iconLED == null) {
                        iconLED = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_xuan);
                    }
                    return iconLED;
                default:
                    // The view is created once and relabelled on each call; fromView renders it to
                    // a bitmap, so each descriptor keeps the label it had when built.
                    if (mMarkView == null) {
                        mMarkView = new CircleMarkTextView(KdSlMapActivity.this);
                    }
                    mMarkView.setCircleColor(ColorUtils.getColor(R.color.red));
                    mMarkView.setStr(TextUtils.isEmpty(point.getLbimg()) ? "无" : point.getLbimg());
                    return BitmapDescriptorFactory.fromView(mMarkView);
            }
        }
        return null;
    }

    /** 画两个点之间的连线 */
    private void drawLine(KdPointBean start, KdPointBean end) {
        if (end != null) {
            List<LatLng> points = new ArrayList<>();
            points.add(new LatLng(end.getLa(), end.getLo()));
            points.add(new LatLng(start.getLa(), start.getLo()));

            List<BitmapDescriptor> textureList = new ArrayList<>();
            textureList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_wl_red));

            List<Integer> indexList = new ArrayList<>();
            indexList.add(0);

            OverlayOptions options = new PolylineOptions()
                    .width(20)// 显示宽度
                    .dottedLine(true)// 是否显示虚线
                    .points(points)// 点
                    .customTextureList(textureList)// 线上覆盖物（图片列表）
                    .textureIndex(indexList)// 线上覆盖物位置下标
                    .zIndex(0);// 覆盖物Index
            mBaiduMap.addOverlay(options);
        } else {
            LtBaseUtils.showPrompt("上联点不存在");
        }
    }

    /** 显示点信息 */
    private void showInfo(KdPointBean point) {
        // Copies the tapped marker's bitmap so the panel icon matches the map icon, including the
        // red circle labels.
        if (mMarker != null) {
            mImgType.setImageBitmap(mMarker.getIcon().getBitmap());
        }
        if (point != null) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            String name = point.getName();
            // The name shows as "[id]name", so id 12 named Box gives "[12]Box"; an empty name
            // shows "未知" with no id.
            mTextName.setText(TextUtils.isEmpty(name) ? "未知" : "[" + point.getId() + "]" + name);
            mTextAddress.setText(point.getAddress());
            mTextMs.setText(point.getMs());
            // Panel text fills at once; the photos and the parent label arrive later from kd_dw.
            kd_dw(point.getId());
        }
    }

    /** 改变地图显示 */
    private void handleLocationMapView(LatLng dest, int zoom){
        // Animated move used by the target button to fly to the selected marker.
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(dest, zoom);
        mBaiduMap.animateMapStatus(status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover the case where initView never ran because the permission was
        // missing.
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
        super.onDestroy();
        // The location client is already stopped in onPause; here only the map view is released.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /** 百度地图定位 */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Direction is fixed at 100 and accuracy uses the reported radius; each fix moves
                // the my-location dot enabled in initView.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Request code 1024 is where setup is retried: if fine location is now granted the
            // views and listeners are built, otherwise the screen stays without a map.
            case 1024:
                // 百度权限2
                if (XXPermissions.hasPermission(KdSlMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    initView();
                    initEvent();
                }
                break;
        }
    }
}
