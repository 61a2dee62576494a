/*
 * Shows one broadband point, chosen by the "id" extra, on a Baidu map with its marker, a bottom
 * detail panel, a photo thumbnail and a link to its parent point. kd_dw fetches the point, clears
 * the map, draws the marker, fills the panel and centres the map at zoom 19. It also stores
 * mCheckedPoint, mParentPoint and mImgsList, which the click handlers later read. Tapping a marker
 * goes through showInfo, which fills the panel at once and calls kd_dw again for that point. While
 * the screen is resumed, the location client feeds the device position into the map's location
 * layer about every 10 seconds. Setup runs only when the id is present and fine location
 * permission is held; otherwise onActivityResult for request code 1024 re-checks the permission
 * and runs it.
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.BdGuideActivity;
import org.linphone.activity.PhotoActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.kd.KdDwBean;
import org.linphone.beans.kd.KdPointBean;
import org.linphone.inteface.KdProjectAddListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.CircleMarkTextView;
import org.linphone.ui.ForceClickImageView;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

public class KdSingleMapActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mLayoutBottom;
    private LinearLayout mLayoutSl;
    private TextView mTextName;
    private TextView mTextSl;
    private TextView mTextAddress;
    private TextView mTextMs;
    private ImageView mImgType;
    private ForceClickImageView mImgIcon;
    private ImageView mBtnTarget;
    private ImageView mBtnClose;
    private TextView mBtnDh;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private MyLocationListener mListener;
    private MapView mMapView;
    /**
     * Category icons are created lazily in getBitmapDescriptor and kept here so that later draws
     * reuse them.
     */
    private BitmapDescriptor iconAP;
    private BitmapDescriptor iconCA;
    private BitmapDescriptor iconDP;
    private BitmapDescriptor iconFP;
    private BitmapDescriptor iconLED;
    private BitmapDescriptor iconJTH;
    private String mId;
    /**
     * Last tapped marker; it stays null until a tap, so the target button does nothing before
     * then.
     */
    private Marker mMarker;
    /**
     * Point from the last successful kd_dw; navigation reads its coordinates and address.
     */
    private KdPointBean mCheckedPoint;
    /**
     * One view reused to render the fallback marker for any category code without a drawable.
     */
    private CircleMarkTextView mMarkView;
    /**
     * Photos from both image lists of the last load; these are the images handed to PhotoActivity.
     */
    private ArrayList<ImgsBean> mImgsList = new ArrayList<>();
    /**
     * The slBean of the last load; while null, the parent row is hidden and tapping its text does
     * nothing.
     */
    private KdPointBean mParentPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("");
        mId = getIntent().getStringExtra("id");
        // Returning here skips initView, so the map, location client and views stay null; the
        // lifecycle methods below guard against that.
        if (TextUtils.isEmpty(mId)) {
            LtBaseUtils.showErrorPrompt("数据异常");
            return;
        }
        // Without the permission, setup is left to onActivityResult for request code 1024.
        boolean flag = Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        if (!flag) {
            return;
        }

        initView();
        initEvent();
    }

    @Override
    public void initView() {

        mLayoutBottom = findViewById(R.id.activity_kd_single_map_layout_bottom);
        mLayoutSl = findViewById(R.id.activity_kd_single_map_layout_sl);
        mTextName = findViewById(R.id.activity_kd_single_map_text_name);
        mTextAddress = findViewById(R.id.activity_kd_single_map_text_address);
        mTextMs = findViewById(R.id.activity_kd_single_map_text_ms);
        mImgType = findViewById(R.id.activity_kd_single_map_img_icon);
        mBtnTarget = findViewById(R.id.activity_kd_single_map_btn_target);
        mBtnTarget.setOnClickListener(this);
        mBtnClose = findViewById(R.id.activity_kd_single_map_btn_close);
        mBtnClose.setOnClickListener(this);

        mImgIcon = findViewById(R.id.activity_kd_single_map_img_1);
        mImgIcon.setOnClickListener(this);
        mTextSl = findViewById(R.id.activity_kd_single_map_text_sl);
        mTextSl.setOnClickListener(this);

        mBtnDh = findViewById(R.id.activity_kd_single_map_btn_dh);
        mBtnDh.setOnClickListener(this);

        mMapView = findViewById(R.id.activity_kd_single_map_mapview);
        mBaiduMap = mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // The marker pulses to 1.2 times its size for 500 ms and restarts once, then the
                // point that drawPoint bundled under "info" is shown.
                mMarker = marker;
                ScaleAnimation animation = new ScaleAnimation(1.2f);
                animation.setDuration(500);
                animation.setRepeatMode(Animation.RepeatMode.RESTART);
                animation.setRepeatCount(1);
                marker.setAnimation(animation);
                marker.startAnimation();

                KdPointBean kdPointBean = marker.getExtraInfo().getParcelable("info");
                showInfo(kdPointBean);
                return false;
            }
        });

        //声明LocationClient类
        mLocationClient = new LocationClient(this);
        //注册监听函数
        mListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型为百度经纬度坐标
        option.setScanSpan(10000);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(false);//不需要地址信息
        option.setOpenGps(true);//使用gps
        mLocationClient.setLocOption(option);
    }

    @Override
    public void initEvent() {
        // The first load uses the id from the intent.
        kd_dw(mId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_single_map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_single_map_btn_target:

                if (mMarker != null) {
                    // Centres on the tapped marker at zoom 20, one level closer than the 19 used
                    // after a load.
                    handleLocationMapView(new LatLng(mMarker.getPosition().latitude, mMarker.getPosition().longitude), 20);
                }
                break;
            case R.id.activity_kd_single_map_btn_close:
                mLayoutBottom.setVisibility(View.GONE);
                break;
            case R.id.activity_kd_single_map_img_1:

                if (mImgsList.size() == 0) {
                    LtBaseUtils.showErrorPrompt("暂无图片");
                } else {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putParcelableArrayListExtra("imgs", mImgsList);
                    startActivity(intent);
                }

                break;
            case R.id.activity_kd_single_map_btn_dh:

                // BdGuideActivity receives the checked point's latitude, longitude and address as
                // cLa, cLo and cAddr.
                if (mCheckedPoint != null) {
                    Intent intent = new Intent(this, BdGuideActivity.class);
                    intent.putExtra("cLa", mCheckedPoint.getLa());
                    intent.putExtra("cLo", mCheckedPoint.getLo());
                    intent.putExtra("cAddr", mCheckedPoint.getAddress());
                    startActivity(intent);
                }

                break;
            case R.id.activity_kd_single_map_text_sl:

                // Opens KdSlMapActivity with the parent point as the "parent" extra.
                if (mParentPoint != null) {
                    Intent intent = new Intent(this, KdSlMapActivity.class);
                    intent.putExtra("parent", mParentPoint);
                    startActivity(intent);
                }

                break;
        }
    }


    /**
     * 定位
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Each non-null fix is pushed into the map's location layer, using the fix's accuracy
         * radius and a fixed direction of 100; null fixes are ignored.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            if (location != null) {
                // 构造定位数据
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();

                // 设置定位数据
                mBaiduMap.setMyLocationData(locationData);
            }
        }
    }

    /**
     * Loads one point by id; on success, every map overlay is replaced by this point's marker and
     * the panel, photos and parent link are refreshed on the UI thread.
     */
    private void kd_dw(String id) {

        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Kd.kd_dw(getApplicationContext(), id, new KdProjectAddListener() {
                @Override
                public void onSuccess(String message, List<ImgsBean> kdjzImgsBean, List<ImgsBean> kdczImgsBean, KdPointBean kdPointBean, KdPointBean slBean, List<KdDwBean> houKd) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first leaves only the fetched point on the map, so markers
                            // from earlier loads disappear.
                            mBaiduMap.clear();
                            mCheckedPoint = kdPointBean;
                            mLayoutBottom.setVisibility(View.VISIBLE);

                            // The gallery lists kdjz images first and kdcz images after them: 2
                            // and 3 images give 5, in that order.
                            mImgsList.clear();
                            mImgsList.addAll(kdjzImgsBean);
                            mImgsList.addAll(kdczImgsBean);

                            // The thumbnail comes only from the kdjz images; if that list is
                            // empty, the icon is cleared.
                            if (kdjzImgsBean.size() > 0) {
                                Glide.with(KdSingleMapActivity.this).load(kdjzImgsBean.get(0).getSl1()).into(mImgIcon);
                            } else {
                                Glide.with(KdSingleMapActivity.this).load((String) null).into(mImgIcon);
                            }

                            drawPoint(kdPointBean);

                            mLayoutBottom.setVisibility(View.VISIBLE);
                            String s = kdPointBean.getName();
                            // The name is shown with its id: id 12 and name "A" give "[12]A"; an
                            // empty name shows "未知" with no id.
                            mTextName.setText(TextUtils.isEmpty(s) ? "未知" : "[" + kdPointBean.getId() + "]" + s);
                            mTextAddress.setText(kdPointBean.getAddress());
                            mTextMs.setText(kdPointBean.getMs());
                            handleLocationMapView(new LatLng(kdPointBean.getLa(), kdPointBean.getLo()),19);

                            // Stored even when null; the parent row is shown only when the parent
                            // has a non-empty name.
                            mParentPoint = slBean;
                            if (slBean == null || TextUtils.isEmpty(slBean.getName())) {

                                mLayoutSl.setVisibility(View.GONE);
                                mTextSl.setText("");
                            } else {
                                mLayoutSl.setVisibility(View.VISIBLE);
                                mTextSl.setText("[" + slBean.getId() + "]" + slBean.getName());

                            }
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Adds one marker for the point with its data bundled under "info" for the click listener; a
     * null point, or a null icon, draws nothing.
     */
    private void drawPoint(KdPointBean point) {

        if (point != null) {

            BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(point);
            if (bitmapDescriptor != null) {
                LatLng latLng = new LatLng(point.getLa(), point.getLo());
                Bundle bundle = new Bundle();
                bundle.putParcelable("info", point);

                OverlayOptions overlayOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(bitmapDescriptor)
                        .zIndex(6)
                        .period(20)
                        .extraInfo(bundle);
                // The cast holds because the options were built as MarkerOptions, and animateType
                // is set only on that type.
                MarkerOptions option = (MarkerOptions) overlayOptions;
                option.animateType(MarkerOptions.MarkerAnimateType.grow);

                mBaiduMap.addOverlay(option);
            }
        }
    }

    /**
     * Picks the marker icon from the point's getLb code: the listed codes share six cached
     * drawables, and any other code gets a red circle rendered from mMarkView. A null point
     * returns null.
     */
    private BitmapDescriptor getBitmapDescriptor(KdPointBean point) {

        if (point != null) {

            switch (point.getLb()) {
                case "30":
                    if (iconJTH == null) {
                        iconJTH = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_jth);
                    }
                    return iconJTH;
                case "27":
                case "28":
                case "29":
                    if (iconCA == null) {
                        iconCA = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_ca_yellow);
                    }
                    return iconCA;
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
                case "16":
                case "18":
                case "34":
                    if (iconFP == null) {
                        iconFP = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_gj);
                    }
                    return iconFP;
                case "23":
                    if (iconLED == null) {
                        iconLED = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_xuan);
                    }
                    return iconLED;
                default:

                    if (mMarkView == null) {

                        mMarkView = new CircleMarkTextView(this);
                    }
                    // Colour and text are reset on every call because the view is shared, and
                    // fromView takes a snapshot of its current state; an empty Lbimg shows "无".
                    mMarkView.setCircleColor(ColorUtils.getColor(R.color.red));
                    mMarkView.setStr(TextUtils.isEmpty(point.getLbimg()) ? "无" : point.getLbimg());
                    return BitmapDescriptorFactory.fromView(mMarkView);
            }
        }

        return null;
    }

    /**
     * 将地图移动至指定位置
     *
     * @param latLng 目标位置
     * @param size   缩放级别
     */
    private void handleLocationMapView(LatLng latLng, int size) {

        // size is passed straight through as the map zoom level.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, size);
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * Copies the tapped marker's icon into the panel and shows the marker's bundled details at
     * once. It then calls kd_dw with the same id, which redraws the map and fills in the photos
     * and parent link.
     */
    private void showInfo(KdPointBean kdPointBean) {

        if (mMarker != null) {
            mImgType.setImageBitmap(mMarker.getIcon().getBitmap());
        }

        if (kdPointBean != null) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            String s = kdPointBean.getName();;
            mTextName.setText(TextUtils.isEmpty(s) ? "未知" : "[" + kdPointBean.getId() + "]" + s);
            mTextAddress.setText(kdPointBean.getAddress());
            mTextMs.setText(kdPointBean.getMs());
            // Appending "" turns the id into the string that kd_dw takes.
            kd_dw(kdPointBean.getId() + "");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // These can be null when onCreate returned early, so start and resume only run once setup
        // has happened.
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
        // The location client was already stopped in onPause; here only the map view is released.
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1024: if the permission is now granted, the deferred setup runs; otherwise
        // the screen stays uninitialised.
        if (requestCode == 1024) {
            boolean flag = XXPermissions.hasPermission(KdSingleMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (flag) {
                initView();
                initEvent();
            }
        }
    }
}
