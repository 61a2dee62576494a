/*
 * Lets the user draw the cable route between two nodes on a Baidu map and saves it. The "current"
 * and "parent" extras give the two end nodes; their existing route points are loaded from the
 * server into mZxLatlngs. Tapping the map or a POI adds a point, tapping a point marker removes it
 * and dragging one moves it. Every change goes through showZxPath, which rebuilds the whole map
 * from mZxLatlngs. Saving sends the points as one string and returns RESULT_OK on success.
 */
package org.linphone.activity.kd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdPointBean;
import org.linphone.beans.kd.KdZxBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.BdUtils;
import org.linphone.utils.LtBaseUtils;

/**
 * 编辑走线路线
 */
public class KdZxActivity extends BaseActivity implements View.OnClickListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView mBtnClear, mBtnSubmit;

    /**
     * mStartBean is the "current" node and mParentBean the "parent" node; they are the two ends of
     * the route.
     */
    private KdPointBean mParentBean,mStartBean;
    private LatLng mParentPoint,mStartPoint;
    /**
     * Intermediate points only, in route order; the end nodes are added separately when drawing,
     * and a list index equals the "index" stored on that point's marker.
     */
    private List<LatLng> mZxLatlngs = new ArrayList<>();//走线点位

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("编辑走线路径");

        mStartBean = getIntent().getParcelableExtra("current");
        mParentBean = getIntent().getParcelableExtra("parent");
        // Both end nodes are required because every drawing and request uses both of their
        // positions and ids.
        if (mStartBean != null && mParentBean != null) {
            mStartPoint = new LatLng(mStartBean.getLa(), mStartBean.getLo());
            mParentPoint = new LatLng(mParentBean.getLa(), mParentBean.getLo());
        } else {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }

        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_zx;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMapView stays null when onCreate exits early, so each lifecycle call is forwarded to
        // the map only when it exists.
        if (mMapView != null) mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown runs.
        if (mMapView != null) mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initView() {
        mBtnClear = findViewById(R.id.activity_kd_zx_btn_clean);
        mBtnClear.setOnClickListener(this);
        mBtnSubmit = findViewById(R.id.activity_kd_zx_btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mMapView = findViewById(R.id.activity_kd_zx_mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.showMapPoi(true);
        mBaiduMap.setMyLocationEnabled(false);

        // Fits the camera to the two end nodes only once the map has loaded, so the bounds are
        // applied to a ready map.
        mBaiduMap.setOnMapLoadedCallback(() -> resite(mStartPoint, mParentPoint));

        mBaiduMap.setOnMarkerClickListener(marker -> {
            Bundle extraInfo = marker.getExtraInfo();
            // Node markers from addPoint carry no extra bundle, so only route point markers can be
            // removed by a tap.
            if (extraInfo != null) {
                int idx = extraInfo.getInt("index", -1);
                if (idx != -1) {
                    // Removing shifts later points down one place; showZxPath then redraws every
                    // marker with fresh indexes, so the stored indexes stay in line with the list.
                    mZxLatlngs.remove(idx);
                    if (mZxLatlngs.size() == 0) mBtnSubmit.setEnabled(false);
                    showZxPath();
                }
            }
            return false;
        });

        mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragEnd(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    int idx = extraInfo.getInt("index", -1);
                    if (idx != -1) {
                        // The dragged marker replaces the point at its index, so the route keeps
                        // its order while the point moves.
                        if (mZxLatlngs.size() > 0) mBtnSubmit.setEnabled(true);
                        mZxLatlngs.set(idx, marker.getPosition());
                        showZxPath();
                    }
                }
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                // Vibrates for 200 ms as feedback that a drag has started.
                VibrateUtils.vibrate(200);
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Each tap adds a new point at the end of the route, just before the parent node.
                mBtnSubmit.setEnabled(true);
                mZxLatlngs.add(latLng);
                showZxPath();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                mBtnSubmit.setEnabled(true);
                LatLng position = mapPoi.getPosition();
                mZxLatlngs.add(position);
                showZxPath();
            }
        });
    }

    @Override
    public void initEvent() {
        // Loads the saved route for this node pair; points already added by the user stay in front
        // of the loaded ones.
        kd_zx_lst(mStartBean.getId(), mParentBean.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_zx_btn_clean://重置
                new MaterialDialog.Builder(this)
                        .title("重置")
                        .content("确定清空所有已标注点位？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .negativeColorRes(R.color.hint_grey)
                        .onPositive((dialog1, which) -> {
                            // Clearing leaves only the direct line between the two nodes, and
                            // submit stays disabled until a point is added again.
                            mBtnSubmit.setEnabled(false);
                            mZxLatlngs.clear();
                            showZxPath();
                        })
                        .show();
                break;
            case R.id.activity_kd_zx_btn_submit://保存
                new MaterialDialog.Builder(this)
                        .title("保存")
                        .content("确定保存所有标注点位吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .negativeColorRes(R.color.hint_grey)
                        .onPositive((dialog1, which) -> {
                            // The start node is sent as the head node and the parent as the tail
                            // node, matching the kd_zx_add parameters.
                            kd_zx_add(mStartBean.getId(),mParentBean.getId(),getZxStr());
                        })
                        .show();
                break;
        }
    }

    /**
     * 添加走线路径
     * <p>
     * guo=首端节点id，n_guo=尾端节点id
     * <p>
     * lat1,lon1;lat2,lon2;
     */
    private void kd_zx_add(int guo, int n_guo, String zxStr) {
        if (NetworkUtils.isConnected()) {
            Globle_Kd.kd_zx_add(getApplicationContext(), guo + "", n_guo + "", zxStr, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object o) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(msg);
                        setResult(RESULT_OK);
                        finish();
                    });
                }

                @Override
                public void onError(String err) {
                    // A failed save keeps the screen and the drawn points, so saving can be
                    // retried.
                    runOnUiThread(() -> LtBaseUtils.showErrorPrompt(err));
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void kd_zx_lst(int guo, int n_guo) {
        if (NetworkUtils.isConnected()) {
            Globle_Kd.kd_zx_lst(getApplicationContext(), guo + "", n_guo + "", new NormalDataCallbackListener<List<KdZxBean>>() {
                @Override
                public void onSuccess(String msg, List<KdZxBean> kdZxBeans) {
                    // The points are built on the callback thread and appended to mZxLatlngs only
                    // on the UI thread, where all the map handlers also change that list.
                    List<LatLng> points = new ArrayList<>();
                    if (kdZxBeans.size() > 0) {
                        for (KdZxBean bean : kdZxBeans) {
                            // Latitude and longitude come as text and are parsed to double.
                            points.add(new LatLng(Double.parseDouble(bean.getLa()), Double.parseDouble(bean.getLo())));
                        }
                    }
                    runOnUiThread(() -> {
                        mZxLatlngs.addAll(points);
                        showZxPath();
                    });
                }

                @Override
                public void onError(String err) {
                    runOnUiThread(() -> LtBaseUtils.showErrorPrompt(err));
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 重定位
     */
    private void resite(LatLng... latlngs) {
        // The bounds cover every given point; here they are the start and parent nodes.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latlng : latlngs) {
            builder.include(new LatLng(latlng.latitude, latlng.longitude));
        }
        LatLngBounds bounds = builder.build();

        //缩小一点
        int paddingLp = SizeUtils.dp2px(20f);
        int paddingTb = SizeUtils.dp2px(30f);

        // The padding leaves 20 dp on the left and right and 30 dp at the top and bottom around
        // the bounds, so the markers do not sit on the map's edge.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(bounds, paddingLp, paddingTb, paddingLp, paddingTb);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 添加地图图钉
     */
    private void addPoint(KdPointBean kdPointBean) {
        LatLng latLng = new LatLng(kdPointBean.getLa(), kdPointBean.getLo());
        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .zIndex(15)
                .icon(BdUtils.getBitmapDescriptor(kdPointBean.getLbimg()));
        // Node markers get no extra info and are not draggable, so the map handlers leave them
        // alone.
        mBaiduMap.addOverlay(markerOptions);
    }

    /**
     * 更新走线路线
     */
    private void showZxPath() {
        // clear removes all overlays, including the node markers, so both end nodes must be added
        // again on every redraw.
        mBaiduMap.clear();

        //添加点位
        addPoint(mStartBean);
        addPoint(mParentBean);

        for (int i = 0; i < mZxLatlngs.size(); i++) {
            LatLng latLng = mZxLatlngs.get(i);

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_delete_red);
            Bundle extraInfo = new Bundle();
            // The stored index is the point's position in mZxLatlngs; the click and drag handlers
            // use it to find the point.
            extraInfo.putInt("index", i);

            // At zIndex 15 the markers draw above the route line, which uses 10.
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .zIndex(15)
                    .icon(bitmapDescriptor)
                    .draggable(true)
                    .extraInfo(extraInfo);
            mBaiduMap.addOverlay(markerOptions);
        }

        //添加走线路径
        List<LatLng> lls = new ArrayList<>();
        // The line always runs start node, then each point in list order, then parent node; with
        // no points it is a straight line between the two nodes.
        lls.add(mStartPoint);
        lls.addAll(mZxLatlngs);
        lls.add(mParentPoint);

        //显示走线路径
        PolylineOptions polycolorOptions = new PolylineOptions()
                .width(7)
                .color(ColorUtils.getColor(R.color.Teal))
                .zIndex(10)
                .points(lls);
        mBaiduMap.addOverlay(polycolorOptions);
    }

    /**
     * Builds "lat,lon;" for each point with a trailing semicolon: points (30.1, 120.2) and (30.3,
     * 120.4) give "30.1,120.2;30.3,120.4;", and an empty list gives "".
     */
    private String getZxStr() {
        StringBuilder builder = new StringBuilder();
        for (LatLng latLng : mZxLatlngs) {
            builder.append(String.valueOf(latLng.latitude));
            builder.append(",");
            builder.append(String.valueOf(latLng.longitude));
            builder.append(";");
        }
        return builder.toString();
    }
}
