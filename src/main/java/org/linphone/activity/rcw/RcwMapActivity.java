/*
 * Shows a single location on a Baidu map with its name and address above it. onCreate reads the
 * name, address and float coordinates from the launching Intent and closes at once if either
 * coordinate is zero. initView binds the views, and then initEvent centres the map at zoom 15 and
 * drops a marker there. The resume, pause and destroy lifecycle calls are forwarded to the
 * MapView.
 */
package org.linphone.activity.rcw;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.utils.ToastUtils;

public class RcwMapActivity extends BaseActivity {
    private MapView mMapView;
    private TextView mTextQymc;
    private TextView mTextTxdz;
    private BaiduMap mBaiduMap;

    /**
     * Title and address text taken from the "s1" and "s2" extras.
     */
    private String mS1;
    private String mS2;
    /**
     * Latitude and longitude from the "la" and "lo" float extras; getFloatExtra returns 0 when an
     * extra is absent.
     */
    private float mLa;
    private float mLo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("位置");

        Intent intent = getIntent();
        mS1 = intent.getStringExtra("s1");
        mS2 = intent.getStringExtra("s2");
        this.mLa = intent.getFloatExtra("la", 0);
        this.mLo = intent.getFloatExtra("lo", 0);

        // A zero coordinate counts as missing, so an absent extra also ends here. Example: la 30.5
        // with lo 0 shows the toast and finishes. Views are never bound on this path.
        if (mLa == 0 || mLo == 0) {
            ToastUtils.showToast(getApplicationContext(), "位置异常");
            finish();
            return;
        }

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mTextQymc = findViewById(R.id.activity_rcw_map_text_qymc);
        mTextTxdz = findViewById(R.id.activity_rcw_map_text_txdz);

        mMapView = findViewById(R.id.activity_rcw_map_mapview);
        mBaiduMap = mMapView.getMap();
    }

    @Override
    public void initEvent() {
        mTextQymc.setText(mS1);
        // The address is shown with a 地址: prefix; a null extra is printed as the text "null" by
        // the concatenation.
        mTextTxdz.setText("地址:" + mS2);

        LatLng mLatLng = new LatLng(mLa, mLo);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(mLatLng);
        // Zoom level 15, centred on the given point, so the marker starts in the middle of the
        // view.
        builder.zoom(15);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_red_point);
        MarkerOptions option = new MarkerOptions()
                .position(mLatLng)//图标覆盖物位置
                .icon(bitmap)//设置覆盖物图片
                .draggable(true)
                .flat(true);
        mBaiduMap.addOverlay(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMapView is still null when onCreate finished early on bad coordinates, and the
        // lifecycle callbacks still run in that case, so each forward is guarded.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    }
}
