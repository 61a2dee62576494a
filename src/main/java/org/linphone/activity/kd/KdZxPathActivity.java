/*
 * Draws a wiring path on a Baidu map for the point passed in as the "current" intent extra. The
 * path is fetched when the map finishes loading, when the toolbar refresh is tapped, or when the
 * edit screen returns RESULT_OK; each fetch parses the items' la/lo strings into LatLng, fits the
 * camera to them, and draws one polyline plus one marker per item. Tapping a marker that carries
 * an icon highlights it, stores it as mCurrentBean and reveals the edit button. The edit button
 * looks up that point and opens KdZxActivity only when it has an upstream point. A checkbox adds
 * or removes cumulative distance labels.
 */
package org.linphone.activity.kd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.kd.KdDwBean;
import org.linphone.beans.kd.KdPointBean;
import org.linphone.beans.kd.KdZxBean;
import org.linphone.inteface.KdProjectAddListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.BdUtils;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

public class KdZxPathActivity extends BaseActivity implements View.OnClickListener {
    private BaiduMap mBaiduMap;

    /**
     * Its id is the key for every path fetch; onCreate closes the screen when it is missing.
     */
    private KdPointBean mStartBean;  //上一个传过来的数据
    /**
     * Set only when a marker carrying extra info is tapped. The edit button is hidden at each
     * fetch and shown only after such a tap, which keeps onClick from running before this is set.
     */
    private KdPointBean mCurrentBean;

    /**
     * Latest fetched path in server order; showText reads it to compute distances between
     * consecutive points.
     */
    private List<KdZxBean> mZxList = new ArrayList<>();
    /**
     * Coordinates parsed from the same items in the same order, used as the polyline's points.
     */
    private List<LatLng> mLatlngList = new ArrayList<>();
    private List<Overlay> mLineOverlays = new ArrayList<>();
    private List<Overlay> mTextOverlays = new ArrayList<>();
    private List<Overlay> mPointOverlays = new ArrayList<>();
    private List<OverlayOptions> mPointOptions = new ArrayList<>();
    /**
     * Marker currently shown with the red ring; the next tap restores its own icon before
     * highlighting another.
     */
    private Marker vMarker = null;

    private TextView mBtnEditZx;
    private MapView mMapView;
    private CheckBox mCbXsjl;

    /**
     * Running total in metres, reset at the start of each showText call.
     */
    private int mDistance = 0;

    //请求码
    private static final int REQUEST_EDIT_ZX = 1298;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_zx_path;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("走线路径");
        //获取数据
        mStartBean = getIntent().getParcelableExtra("current");
        // The return stops initBar and initView from running against a null bean after finish().
        if (mStartBean == null) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }

        initBar();
        initView();
        initEvent();
    }

    private void initBar() {
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_VERTICAL;
        TextView btnTop = new TextView(KdZxPathActivity.this);
        btnTop.setLayoutParams(params);
        int dp8 = DimenUtils.dp2px(getApplicationContext(), 8);
        // Vertical padding is half the horizontal, so 8dp sideways and 4dp top and bottom.
        int dp4 = dp8 / 2;
        btnTop.setPadding(dp8, dp4, dp8, dp4);
        btnTop.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
        btnTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnTop.setBackgroundResource(R.drawable.btn_trans_selector);
        btnTop.setText("刷新");
        btnTop.setOnClickListener(v -> {
            kd_zx_full_path(mStartBean.getId());
        });
        getToolBar().setCustomView(btnTop);
    }

    @Override
    public void initView() {
        mBtnEditZx = findViewById(R.id.activity_kd_zx_path_btn_edit_zx);
        mBtnEditZx.setOnClickListener(this);
        mCbXsjl = findViewById(R.id.activity_kd_zx_path_cb_xsjl);
        mCbXsjl.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //  按键是否按下
            if (buttonView.isPressed()) {
                if (isChecked) {
                    showText(mZxList);
                } else {
                    hideText();
                }
            }
        });

        mMapView = findViewById(R.id.activity_kd_zx_path_mapview);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // 不允许添加overlook（俯视/仰视角）手势操作
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.showMapPoi(true);
        mBaiduMap.setMyLocationEnabled(false);  //关闭定位

        //地图加载完毕后回调
        mBaiduMap.setOnMapLoadedCallback(() -> {
            kd_zx_full_path(mStartBean.getId());
        });


        //Marker点击事件
        mBaiduMap.setOnMarkerClickListener(marker -> {
            // Restores the previously highlighted marker to the icon built from its bean's lbimg.
            if (vMarker != null) {
                KdZxBean bean = vMarker.getExtraInfo().getParcelable("info");
                if (bean != null) {
                    //图标切换回去
                    BitmapDescriptor icon = BdUtils.getBitmapDescriptor(bean.getLbimg());
                    vMarker.setIcon(icon);
                }
            }

            // 没有图标的点不带附加信息
            Bundle extraInfo = marker.getExtraInfo();
            // Plain dot markers carry no extras, so tapping them changes nothing and leaves the
            // edit button as it was.
            KdZxBean bean = extraInfo == null ? null : (KdZxBean) extraInfo.getParcelable("info");
            if (bean != null) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_ring_red);
                marker.setIcon(icon);
                vMarker = marker;

                //选择点
                KdZxBean kdZxBean = marker.getExtraInfo().getParcelable("info");
                KdPointBean bean1 = new KdPointBean();
                bean1.setId(kdZxBean.getId());
                bean1.setLbimg(kdZxBean.getLbimg());
                // The la/lo strings are parsed with Double.parseDouble, which throws on
                // non-numeric text.
                bean1.setLa(Double.parseDouble(kdZxBean.getLa()));
                bean1.setLo(Double.parseDouble(kdZxBean.getLo()));
                mCurrentBean = bean1;

                mBtnEditZx.setVisibility(View.VISIBLE);
            }


            // Returning false does not mark the click as consumed, so the map still applies its
            // own marker click handling.
            return false;
        });
    }

    @Override
    public void initEvent() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_zx_path_btn_edit_zx: {
                // Looks up the selected point before deciding whether it can be edited.
                kd_dw(mCurrentBean.getId());
                break;
            }
        }
    }


    /**
     * 走线-路径-获得
     */
    private void kd_zx_full_path(int id) {
        // When offline, nothing is cleared; only the network prompt is shown.
        if (NetworkUtils.isConnected()) {
            // The selection and the distance labels belong to the old path, so the edit button is
            // hidden and the checkbox reset before reloading.
            mBtnEditZx.setVisibility(View.GONE);
            mCbXsjl.setChecked(false);
            Globle_Kd.kd_zx_full_path(getApplicationContext(), "" + id, new NormalDataCallbackListener<List<KdZxBean>>() {
                @Override
                public void onSuccess(String message, List<KdZxBean> list) {
                    mZxList.clear();
                    mZxList.addAll(list);
                    mLatlngList.clear();
                    runOnUiThread(() -> {
                        //坐标 解析
                        if (list.size() > 0) {
                            LatLng[] bounds = new LatLng[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                KdZxBean kdZxBean = list.get(i);
                                LatLng latLng = new LatLng(Double.parseDouble(kdZxBean.getLa()), Double.parseDouble(kdZxBean.getLo()));
                                mLatlngList.add(latLng);
                                bounds[i] = latLng;
                            }

                            //重定位
                            resite(bounds);

                            showPath(list); //显示路径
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
     * 获取点信息，有上联点时编辑走线
     */
    private void kd_dw(int id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Kd.kd_dw(getApplicationContext(), "" + id, new KdProjectAddListener() {
                @Override
                public void onSuccess(String message, List<ImgsBean> imgs, List<ImgsBean> left, KdPointBean current, KdPointBean parent, List<KdDwBean> list_dw) {
                    // An empty fid means the point has no upstream point, so editing is refused
                    // with a prompt.
                    String fid = current.getFid();
                    if (TextUtils.isEmpty(fid)) {
                        runOnUiThread(() -> {
                            LtBaseUtils.showPrompt("未设置上联点");
                        });
                    } else {
                        // The editor receives the tapped point built from the marker, together
                        // with the upstream point returned by the lookup.
                        Intent intent = new Intent(KdZxPathActivity.this, KdZxActivity.class); //编辑走线点
                        intent.putExtra("current", mCurrentBean); //当前点
                        intent.putExtra("parent", parent);  //上联点
                        KdZxPathActivity.this.startActivityForResult(intent, REQUEST_EDIT_ZX);
                    }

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

    //显示路径
    private void showPath(List<KdZxBean> list) {
        //清除图层
        mBaiduMap.clear();

        //-----线路
        // 添加一个普通折线绘制参数
        OverlayOptions ooPolyline = new PolylineOptions()
                .width(7)  //线条宽度
                .color(ColorUtils.getColor(R.color.Teal))//线条颜色
                .zIndex(10)  //Index
                .points(mLatlngList);   //轨迹中经纬度值
        // 在地图上绘制折线
        Overlay overlay_line = mBaiduMap.addOverlay(ooPolyline);
        // The polyline joins mLatlngList in order, so it depends on kd_zx_full_path having filled
        // that list from the same items. The map.clear() above removes every earlier overlay, text
        // labels included, which is why the checkbox was unchecked before the fetch.
        mLineOverlays.add(overlay_line);

        //-----点
        for (int i = 0; i < list.size(); i++) {
            KdZxBean kdZxBean = list.get(i);
            LatLng latLng = new LatLng(Double.parseDouble(kdZxBean.getLa()), Double.parseDouble(kdZxBean.getLo()));

            //显示
            MarkerOptions markerOptions = new MarkerOptions();
            // Points without an lbimg get a small red dot and no extras, which makes them
            // unselectable in the marker click listener.
            if (TextUtils.isEmpty(kdZxBean.getLbimg())) {
                markerOptions.position(latLng)   //经纬度
                        .anchor(0.5f, 0.5f)    //中点
                        .zIndex(15)     //图层index
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dot_red));
            } else {
                Bundle bundle = new Bundle();
                // The bean is stored under "info" so the click listener can recover it and rebuild
                // a KdPointBean from it.
                bundle.putParcelable("info", kdZxBean);
                BitmapDescriptor icon = BdUtils.getBitmapDescriptor(kdZxBean.getLbimg());
                markerOptions.position(latLng)   //经纬度
                        .anchor(0.5f, 0.5f)    //中点
                        .zIndex(15)     //图层index
                        .icon(icon)
                        .extraInfo(bundle);
            }


            Overlay overlay_point = mBaiduMap.addOverlay(markerOptions);
            // Keeps a handle to each added point overlay.
            mPointOverlays.add(overlay_point);
            mBaiduMap.addOverlays(mPointOptions);
        }
    }

    /**
     * 显示文字
     *
     * @param list
     */
    private void showText(List<KdZxBean> list) {
        mDistance = 0;

        for (int i = 0; i < list.size(); i++) {
            KdZxBean kdZxBean = list.get(i);
            LatLng latLng = new LatLng(Double.parseDouble(kdZxBean.getLa()), Double.parseDouble(kdZxBean.getLo()));

            // 检测距离
            if (i > 0) {
                //获取两个线路点
                LatLng llA = latLng; //当前
                //前一个
                KdZxBean kdZxBean1 = list.get(i - 1);  //上次的点
                LatLng llB = new LatLng(Double.parseDouble(kdZxBean1.getLa()), Double.parseDouble(kdZxBean1.getLo()));

                // DistanceUtil returns metres; each segment is truncated to int before it is
                // added, so fractions are lost per segment. For example, segments of 12.7 m and
                // 30.4 m give labels 0米, 12米 and 42米.
                double distance = DistanceUtil.getDistance(llA, llB);
                mDistance += (int) distance;
            }

            // Each label sits on its point and shows the distance walked along the path from the
            // first point, so the first label always reads 0米.
            TextOptions mTextOptions = new TextOptions()
                    .text(mDistance + "米")
                    .fontSize(SizeUtils.sp2px(8))
                    .bgColor(0x88FFD700)
                    .fontColor(-0x1000000)
                    .zIndex(16)
                    .position(latLng);

            Overlay overlay_text = mBaiduMap.addOverlay(mTextOptions);
            mTextOverlays.add(overlay_text);
        }
    }

    /**
     * 隐藏文字
     */
    private void hideText() {
        // Removes only the overlays that showText recorded in mTextOverlays.
        mBaiduMap.removeOverLays(mTextOverlays);
    }


    // 可变长度的参数
    private void resite(LatLng... bounds) {
        // 更新地图显示坐标
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Every path point is included, so the resulting bounds cover the whole route.
        for (LatLng latLng : bounds) {
            builder.include(new LatLng(latLng.latitude, latLng.longitude));
        }
        LatLngBounds bounds2 = builder.build();

        // Padding of 20dp on the left and right and 30dp on the top and bottom keeps edge markers
        // away from the map border.
        int dp4_l = SizeUtils.dp2px(20);
        int dp4_r = SizeUtils.dp2px(20);
        int dp4_t = SizeUtils.dp2px(30);
        int dp4_b = SizeUtils.dp2px(30);
        // Zooms and centres the map so the bounds fit inside the view minus the padding.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(bounds2, dp4_l, dp4_t, dp4_r, dp4_b);
        mBaiduMap.setMapStatus(u);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the editor reloads, so the redrawn path reflects the saved
        // edits.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_ZX:  //编辑走线
                    kd_zx_full_path(mStartBean.getId());
                    break;
            }
        }
    }


}
