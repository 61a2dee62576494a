/*
 * Shows a map with the caller's own position and one marker per point passed in the intent, and
 * lets the user pick a point either by tapping its marker or by choosing it in a spinner. The
 * chosen point's id goes back to the caller as result extra "fid". onCreate checks the extras,
 * builds the spinner list, wires the views and map listeners, adds the caller's marker, then adds
 * the point markers and computes bounds that the map-loaded callback uses to fit the camera.
 * mSelectedPoint and mSelectedMarker hold the shared selection that the bottom panel, the submit
 * button and the close button read and reset.
 */
package org.linphone.activity.kd;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.SpinnerExt;
import org.linphone.beans.kd.KdPointBean;
import org.linphone.utils.ToastUtils;

public class KdSlbhMapActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatSpinner mSpinnerNumber;
    private List<SpinnerExt> mListNumber = new ArrayList<>();
    private ArrayAdapter mAdapterNumber;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LatLngBounds latLngBounds;
    private FrameLayout mLayoutMap;
    private ImageView mBtnMine;
    private LatLng mLatLng;
    /**
     * -1.0 marks a missing intent extra; onCreate rejects it, so a real coordinate of exactly -1.0
     * is treated the same way.
     */
    private double mLa = -1.0;
    private double mLo = -1.0;
    private ArrayList<KdPointBean> mDataList;

    /**
     * Bundle key under which each point marker carries its KdPointBean; the marker click listener
     * reads it back with the same key.
     */
    private static final String key = "point";
    private TextView mTextTitle,mBtnSubmit;
    private LinearLayout mLayoutBottom;
    private KdPointBean mSelectedPoint;
    private ImageView mBtnInfoClose;
    /**
     * Marker currently drawn at 1.5x scale; only marker taps set it, so a spinner selection leaves
     * it unchanged.
     */
    private Marker mSelectedMarker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("选择上联点");
        mLa = getIntent().getDoubleExtra("la",-1.0);
        mLo = getIntent().getDoubleExtra("lo",-1.0);
        mDataList = getIntent().getParcelableArrayListExtra("data");
        // Any missing extra ends the activity before the init methods run, so the map view is
        // never created on this path.
        if (mLa == -1.0 || mLo == -1.0 || mDataList == null) {
            ToastUtils.showToast(getApplicationContext(), "数据异常");
            finish();
        } else {
            // Order matters: initData fills mListNumber before initView hands it to the adapter,
            // and handleData needs mBaiduMap from initView and stores latLngBounds for the
            // map-loaded callback.
            initData();
            initView();
            initEvent();
            handleData();

        }
    }

    private void initData() {
        mListNumber.clear();
        // Index 0 is a placeholder with an empty value, which selectedPoint ignores, so the
        // spinner's initial selection does nothing. A point with id 7 and name "A" becomes value
        // "7" with label "(7) A".
        mListNumber.add(new SpinnerExt("", "请选择"));
        for (KdPointBean bean : mDataList) {
            mListNumber.add(new SpinnerExt(bean.getId()+"", "(" + bean.getId() + ") " + bean.getName()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_slbh_map;
    }


    @Override
    public void initView() {
        mLayoutMap = findViewById(R.id.activity_kd_slbh_map_layout_map);
        mTextTitle = findViewById(R.id.activity_kd_slbh_map_text_title);
        mLayoutBottom = findViewById(R.id.activity_kd_slbh_map_layout_bottom);
        mBtnSubmit = findViewById(R.id.activity_kd_slbh_map_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mBtnMine = findViewById(R.id.activity_kd_slbh_map_btn_mine);
        mBtnMine.setOnClickListener(this);


        mBtnInfoClose = findViewById(R.id.activity_kd_slbh_map_btn_info_close);
        mBtnInfoClose.setOnClickListener(this);
        mSpinnerNumber = findViewById(R.id.activity_kd_slbh_map_spinner_number);

        mAdapterNumber = new ArrayAdapter<SpinnerExt>(this, R.layout.spinner_header, mListNumber);
        mAdapterNumber.setDropDownViewResource(R.layout.myspinner_dropdown);
        mSpinnerNumber.setAdapter(mAdapterNumber);
        mSpinnerNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter is backed by this same list, so the position indexes it directly.
                SpinnerExt ext = mListNumber.get(i);
                selectedPoint(ext.getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mMapView = new MapView(this);
        mMapView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLayoutMap.addView(mMapView);

        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();

        // The camera is fitted to all points only once the map has loaded; without bounds the map
        // keeps its default status.
        mBaiduMap.setOnMapLoadedCallback(() -> {
            mMapView.setScaleControlPosition(new Point(20, 200));
            if (latLngBounds != null) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
                mBaiduMap.setMapStatus(update);
            }
        });

        // A tap on a point marker makes its bean the selection, enlarges the marker and shows the
        // info panel. The caller's own marker has no extra info, so tapping it changes nothing.
        mBaiduMap.setOnMarkerClickListener(marker -> {
            Bundle extraInfo = marker.getExtraInfo();
            if (extraInfo != null) {
                KdPointBean bean = extraInfo.getParcelable(key);
                if (bean != null){
                    mSelectedPoint = bean;
                    // The identity check keeps a repeat tap on the same marker at 1.5x instead of
                    // shrinking it back.
                    if (mSelectedMarker != null && mSelectedMarker != marker) {
                        mSelectedMarker.setScale(1.0f);
                    }
                    mSelectedMarker = marker;
                    marker.setScale(1.5f);
                    showInfoLayout(mSelectedPoint);
                    marker.startAnimation();
                }
            }
            return false;
        });


    }

    @Override
    public void initEvent() {
        // The caller's marker uses zIndex 10, so it draws above the point markers at zIndex 5.
        mLatLng = new LatLng(mLa, mLo);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_red);
        OverlayOptions options = new MarkerOptions()
                .position(mLatLng)
                .zIndex(10)
                .icon(bitmap);
        mBaiduMap.addOverlay(options);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_slbh_map_btn_mine:
                handleLocationMapView(mLatLng, 20);
                break;
            case R.id.activity_kd_slbh_map_btn_info_close:
                hideInfoLayout();
                break;
            case R.id.activity_kd_slbh_map_btn_submit:
                // Submitting with nothing selected does nothing, and the activity stays open.
                if (mSelectedPoint != null){
                    Intent data = new Intent();
                    // The id is sent as a string, for example id 7 gives "7".
                    data.putExtra("fid",String.valueOf(mSelectedPoint.getId()));
                    setResult(RESULT_OK,data);
                    finish();
                }
                break;
        }
    }


   private void handleLocationMapView(LatLng latLng ,int le){
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, le);
        mBaiduMap.animateMapStatus(update);
    }

    private void handleData(){
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each point gets a marker whose bundle holds its bean. The bounds include every point but
        // not the caller's own position.
        for (int i = 0;i < mDataList.size();i++){
            KdPointBean bean = mDataList.get(i);
            LatLng latLng = new LatLng(bean.getLa(), bean.getLo());
            Bundle bundle = new Bundle();
            bundle.putParcelable(key,bean);
            BitmapDescriptor bitmap = getBitmapDescriptor(bean);

            OverlayOptions options = new MarkerOptions().perspective(false)
                    .position(latLng)
                    .icon(bitmap)
                    .title(bean.getAddress())
                    .zIndex(5)
                    .extraInfo(bundle);
            mBaiduMap.addOverlay(options);
            builder.include(latLng);
        }
        latLngBounds = builder.build();
    }

    private BitmapDescriptor getBitmapDescriptor(KdPointBean bean){

        BitmapDescriptor bitmap = null;
        String lb = bean.getLb();
        // Categories that match none of the listed values get the default red icon.
        switch (lb){
            case "18":
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_gj);
                break;
            case "22":
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_ap);
                break;
            case "20":
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_dp);
                break;
            case "30":
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_jth);
                break;
            default:
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_unset_red);
                break;
        }
        return bitmap;

    }


    private void selectedPoint(String id){
        if (TextUtils.isEmpty(id)) { return; }
        // Spinner values are built from bean.getId(), so this parse turns the value back into the
        // same id.
        int fId = Integer.valueOf(id);
        // Because each spinner value came from an id in mDataList, the loop finds the matching
        // bean. The map then centres on that point at zoom 20, but no marker is enlarged.
        for (int i = 0 ; i < mDataList.size() ; i++){
            KdPointBean bean = mDataList.get(i);
            if (fId == bean.getId()){
                mSelectedPoint = mDataList.get(i);
                break;
            }
        }
        if (mSelectedPoint != null) {
            showInfoLayout(mSelectedPoint);
            handleLocationMapView(new LatLng(mSelectedPoint.getLa(),mSelectedPoint.getLo()),20);
        }
    }


    private void hideInfoLayout(){
        // Clears both the selected bean and the enlarged marker and disables submit, so submit
        // stays inert until the next selection.
        mSelectedPoint = null;
        if (mSelectedMarker != null) {
            mSelectedMarker.setScale(1.0f);
            mSelectedMarker = null;
        }
        mLayoutBottom.setVisibility(View.GONE);
        mTextTitle.setText("");
        mBtnSubmit.setEnabled(false);
    }


    private void showInfoLayout(KdPointBean bean){
        if (bean != null){
            mLayoutBottom.setVisibility(View.VISIBLE);
            mTextTitle.setText(getContent(bean));
            mBtnSubmit.setEnabled(true);
        }
    }


    private String getContent(KdPointBean bean){
        // Builds the panel text as CRLF-separated lines for name with id, address, category, state
        // and description.
        return "名称:(" + bean.getId() + ")" + bean.getName() + "\r\n地址:" + bean.getAddress()
                + "\r\n类别:" + bean.getLb() + "\r\n状态:" + bean.getDqzt() + "\r\n描述:" + bean.getMs();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers the early-finish path in onCreate, where initView never created
        // the map view.
        if(mMapView!=null)
            mMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mMapView!=null)
            mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mMapView!=null)
            mMapView.onDestroy();

    }

}
