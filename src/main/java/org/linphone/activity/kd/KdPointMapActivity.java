/*
 * Shows a map of broadband points inside the visible map area and lets the user filter, inspect
 * and measure them. Setup registers listeners, reads the type and status filter options once, and
 * then loads points whenever a map move finishes, using the view's four corners as the query box.
 * Tapping a point marker stores it in mCheckedPoint, fills the bottom panel and fetches its images
 * and upstream point; the panel buttons open other screens for that stored point. A tag of "1" on
 * the ranging button switches map and marker taps into distance measuring, which keeps parallel
 * overlay lists so the last step can be undone. Server callbacks may arrive off the main thread,
 * so every UI change they make is posted with runOnUiThread.
 */
package org.linphone.activity.kd;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.BdGuideActivity;
import org.linphone.activity.PhotoActivity;
import org.linphone.base.BaseActivity2;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.kd.KdDwBean;
import org.linphone.beans.kd.KdPointBean;
import org.linphone.beans.kd.KdPointMapTypeDistanceBean;
import org.linphone.beans.kd.KdPointMapTypeLbBean;
import org.linphone.beans.kd.KdProjectCableBean;
import org.linphone.beans.kd.KdProjectLbBean;
import org.linphone.beans.kd.KdRangingBean;
import org.linphone.event.UpdateKdProjectEvent;
import org.linphone.inteface.KdPointMapTypeListener;
import org.linphone.inteface.KdProjectAddListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.CircleMarkTextView;
import org.linphone.ui.ForceClickImageView;
import org.linphone.ui.MaterialSearchView.MaterialSearchView;
import org.linphone.ui.ddm.DropDownMenu;
import org.linphone.ui.ddm.ListDropDownAdapter;
import org.linphone.utils.LocationUtils;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Listens for clicks from the panel and map buttons, and for the map's loaded callback, which sets
 * the first zoom level.
 */
public class KdPointMapActivity extends BaseActivity2 implements View.OnClickListener, BaiduMap.OnMapLoadedCallback {
    /**
     * Font size of the distance labels, converted once from 10 sp to pixels.
     */
    private int fontSize = SizeUtils.sp2px(10);
    private View mView;
    private ForceClickImageView mImgIcon;
    private TextView mTextName,mTextLb,mTextAddress,mTextMs,mTextSl,mTextLx;
    private TextView mBtnDh;
    private ImageView mBtnMapCj,mBtnTarget,mBtnClose,mBtnMapType,mBtnLocation,mBtnManage,mBtnZx;
    private TextView mBtnCjBackup;
    private RelativeLayout mLayoutBottom;
    private LinearLayout mLayoutSl,mLayoutLx,mLayoutCj;
    private TextView mTextCjTotal;

    private MaterialDialog mDialog;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private MyLocationListener mLocationListener;
    private OnMarkerClickListenerImpl mOnMarkerClickListener;
    private OnMapStatusChangeListenerImpl mMapStatusChangeListener;
    /**
     * The marker for the device's own position; it is kept so the old marker can be removed before
     * each new location fix is drawn.
     */
    private Overlay myOverlay;
    /**
     * The latest location fix; it stays null until the first fix arrives, and the location button
     * does nothing until then.
     */
    private MyLocationData mLocData;
    /**
     * Lets only the first location fix move the camera, so later fixes every 5 seconds do not pull
     * the view back while the user pans.
     */
    private boolean isFirstLocation = true;

    private DropDownMenu mDropDownMenu;
    private List<View> popupViews = new ArrayList<>();
    private ListView mTypeListView;
    private ListDropDownAdapter typeAdapter;
    private ListView mZtListView;
    private ListDropDownAdapter ztAdapter;
    /**
     * Drop-down tab titles; each is shown again when its first row ("default") is chosen.
     */
    private String[] headers = {"类型", "状态"};
    private List<KdPointMapTypeLbBean> mTypeList = new ArrayList<>();
    private List<String> types = new ArrayList<>();
    private List<String> zts = new ArrayList<>();
    /**
     * Type filter sent with each point query; "22" is sent while the first type row is selected,
     * not the id of that row.
     */
    private String mLb = "22";
    /**
     * Status filter sent with each point query; an empty string is sent while the first status row
     * is selected.
     */
    private String mDqzt = "";

    /**
     * Points from the last successful query; it is replaced on each success.
     */
    private List<KdPointBean> pointsList = new ArrayList<>();
    /**
     * Marker options rebuilt from pointsList and added to the map in one batch call.
     */
    private List<OverlayOptions> overlaysList = new ArrayList<>();

    private MaterialSearchView mSearchView;
    private SuggestionSearch mSuggestionSearch;

    private CircleMarkTextView mMarkView;
    private BitmapDescriptor iconDP,iconFP,iconAP,iconJTH,iconCA,iconLED;

    /**
     * Permission code from the options request; "-1" keeps the manage button hidden, and the value
     * is passed on to the project selection screen.
     */
    private String mAction;
    /**
     * Center of the last map status passed to changeMap; while it is null the four corner fields
     * are also unset, so filter changes skip reloading.
     */
    private LatLng mCenterPoint;
    private LatLng mLatLng1;//左上
    private LatLng mLatLng2;//右上
    private LatLng mLatLng3;//左下
    private LatLng mLatLng4;//右下
    /**
     * The marker drawn as selected; its normal icon is restored from its bean when another marker
     * is picked.
     */
    private Marker vMarker = null;

    /**
     * The point whose details fill the bottom panel; the target, route, upstream and cable actions
     * all read it.
     */
    private KdPointBean mCheckedPoint;
    /**
     * Upstream point returned by the detail request; it may be null, and the cable and upstream
     * actions need it.
     */
    private KdPointBean mParentPoint;

    private ArrayList<KdProjectCableBean> mLxList = new ArrayList<>();
    private ArrayList<KdProjectCableBean> mDqList = new ArrayList<>();
    private ArrayList<KdProjectCableBean> mZtList = new ArrayList<>();
    private ArrayList<KdProjectLbBean> mLbList = new ArrayList<>();
    /**
     * Images of the selected point, built from both image lists of the detail request and passed
     * to the photo viewer.
     */
    private ArrayList<ImgsBean> mImgsList = new ArrayList<>();

    /**
     * True while a point query is running; kd_dw_map drops new calls until it is false again.
     */
    private boolean isLoading = false;

    /**
     * 距离测量
     */
    private List<LatLng> mDistanceList = new ArrayList<>();
    /**
     * One entry per measured segment; with n vertices in mDistanceList this list, mColorList,
     * mLineOverlays and mTextOverlays each hold n-1 entries and mPointOverlays holds n, which lets
     * backUp pop one entry from each list.
     */
    private List<KdRangingBean> mRangingList = new ArrayList<>();
    private List<Integer> mColorList = new ArrayList<>();
    private List<Overlay> mLineOverlays = new ArrayList<>();
    private List<Overlay> mTextOverlays = new ArrayList<>();
    private List<Overlay> mPointOverlays = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the permission check so that onDestroy's unregister always has a
        // matching registration, even when setup is deferred.
        EventBus.getDefault().register(this);
        // When the location permission check fails, bar, views and events are not set up here;
        // onActivityResult runs the same three calls once request 1024 returns with the permission
        // granted.
        if (!Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            return;
        }
        initBar();
        initView();
        initEvent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Binds the search menu item to the search view so that tapping it opens the search bar.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        mSearchView.setMenuItem(item);
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_point_map;
    }

    private void initBar(){
        Toolbar toolbar = findViewById(R.id.activity_kd_point_map_toolbar);
        toolbar.setTitle("宽带覆盖");
        // The toolbar becomes the action bar so that the search menu item is shown in it.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_blue_24dp);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    public void initView() {
        // The map, the bottom detail panel and the buttons live in this inflated view, which is
        // later passed to the drop-down menu as its content, so the lookups here go through mView
        // and not the activity.
        mView = LayoutInflater.from(this).inflate(R.layout.kd_point_map_contain, null);
        mLayoutBottom = mView.findViewById(R.id.kd_point_map_contain_layout_bottom);
        mImgIcon = mView.findViewById(R.id.kd_point_map_contain_img_1);
        mImgIcon.setOnClickListener(this);
        mTextName = mView.findViewById(R.id.kd_point_map_contain_text_name);
        mTextLb = mView.findViewById(R.id.kd_point_map_contain_text_lb);
        mTextAddress = mView.findViewById(R.id.kd_point_map_contain_text_address);
        mTextMs = mView.findViewById(R.id.kd_point_map_contain_text_ms);
        mLayoutSl = mView.findViewById(R.id.kd_point_map_contain_layout_sl);
        mTextSl = mView.findViewById(R.id.kd_point_map_contain_text_sl);
        mTextSl.setOnClickListener(this);
        mLayoutLx = mView.findViewById(R.id.kd_point_map_contain_layout_lx);
        mTextLx = mView.findViewById(R.id.kd_point_map_contain_text_lx);
        mTextLx.setOnClickListener(this);
        mBtnTarget = mView.findViewById(R.id.kd_point_map_contain_btn_target);
        mBtnTarget.setOnClickListener(this);
        mBtnClose = mView.findViewById(R.id.kd_point_map_contain_btn_close);
        mBtnClose.setOnClickListener(this);
        mBtnLocation = mView.findViewById(R.id.kd_point_map_contain_btn_location);
        mBtnLocation.setOnClickListener(this);
        mBtnDh = mView.findViewById(R.id.kd_point_map_contain_btn_dh);
        mBtnDh.setOnClickListener(this);
        mBtnMapCj = mView.findViewById(R.id.kd_point_map_contain_btn_map_cj);
        mBtnMapCj.setOnClickListener(this);
        mBtnMapType = mView.findViewById(R.id.kd_point_map_contain_btn_map_type);
        mBtnMapType.setOnClickListener(this);
        mBtnManage = mView.findViewById(R.id.kd_point_map_contain_btn_manage);
        mBtnManage.setOnClickListener(this);
        mBtnZx = mView.findViewById(R.id.kd_point_map_contain_btn_zx);
        mBtnZx.setOnClickListener(this);
        mLayoutCj = mView.findViewById(R.id.kd_point_map_contain_layout_cj);
        mTextCjTotal = mView.findViewById(R.id.kd_point_map_contain_text_cj_total);
        mBtnCjBackup = mView.findViewById(R.id.kd_point_map_contain_btn_cj_backup);
        // Undo stays hidden until a measurement point exists; handleBtnBackup toggles it after
        // that.
        mBtnCjBackup.setVisibility(View.GONE);
        mBtnCjBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backUp();
            }
        });

        mMapView = mView.findViewById(R.id.kd_point_map_contain_mapview);
        mLocationListener = new MyLocationListener();
        mOnMarkerClickListener = new OnMarkerClickListenerImpl();
        mMapStatusChangeListener = new OnMapStatusChangeListenerImpl();
        mBaiduMap = mMapView.getMap();
        // The built-in location layer is off; the own position is drawn as a plain marker by
        // MyLocationListener.
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
        mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
        mBaiduMap.setOnMapLoadedCallback(this);
        //给百度地图添加点击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //测距模式
                if (((String)mBtnMapCj.getTag()).equals("1")) {
                    BitmapDescriptor bdddd = BitmapDescriptorFactory.fromResource(R.drawable.ic_dw_red);
                    OverlayOptions optionssss = new MarkerOptions()
                            .position(latLng)
                            .zIndex(15)
                            .icon(bdddd);
                    //在地图上添加点
                    Overlay overlay = mBaiduMap.addOverlay(optionssss);
                    // The overlay is stored before addCjPoint so that handleBtnBackup, called at
                    // its end, already sees the new point and shows undo.
                    mPointOverlays.add(overlay);
                    addCjPoint(latLng);
                }
            }
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                // Taps on a map POI are handled the same way as plain map taps, using the POI's
                // position.
                final LatLng mapPoiLatlng = mapPoi.getPosition();
                //测距模式
                if (((String)mBtnMapCj.getTag()).equals("1")) {
                    BitmapDescriptor bdddd = BitmapDescriptorFactory.fromResource(R.drawable.ic_dw_red);
                    OverlayOptions optionssss = new MarkerOptions()
                            .position(mapPoiLatlng)
                            .zIndex(15)
                            .icon(bdddd);
                    //在地图上添加点
                    Overlay overlay = mBaiduMap.addOverlay(optionssss);
                    mPointOverlays.add(overlay);
                    addCjPoint(mapPoiLatlng);
                }
            }
        });

        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(mLocationListener);//注册位置监听接口
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Asks for a location fix every 5000 ms while the client runs between onResume and
        // onPause.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);

        mSuggestionSearch = SuggestionSearch.newInstance();
        //创建建议查询监听器
        OnGetSuggestionResultListener listener = suggestionResult -> {
            // Empty or null suggestion results leave the previous list untouched.
            if (suggestionResult.getAllSuggestions() != null && suggestionResult.getAllSuggestions().size() > 0){
                mSuggestionList.clear();
                mSuggestionList.addAll(suggestionResult.getAllSuggestions());
                List<String> list = new ArrayList<>();
                for (SuggestionResult.SuggestionInfo suggestionInfo : mSuggestionList) {
                    list.add(suggestionInfo.getKey());
                }
                // mSuggestions and mSuggestionList share indices, so the clicked row position in
                // mListener picks the matching suggestion's coordinates.
                mSuggestions = list.toArray(new String[list.size()]);
                mSearchView.setSuggestions(mSuggestions);
                mSearchView.setOnItemClickListener(mListener);
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);

        mDropDownMenu = findViewById(R.id.activity_kd_point_map_dropdownmenu);
        mTypeListView = new ListView(this);
        typeAdapter = new ListDropDownAdapter(this, types);
        mTypeListView.setDividerHeight(0);
        mTypeListView.setAdapter(typeAdapter);
        popupViews.add(mTypeListView);
        mTypeListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // types and mTypeList are filled in the same order, so row i maps to the id of
            // mTypeList[i]; row 0 sends "22" and resets the tab to its header.
            mLb = (i == 0) ? "22" : ""+ mTypeList.get(i).getId();
            typeAdapter.setCheckItem(i);
            mDropDownMenu.setTabText(i == 0 ? headers[0] : types.get(i));
            mDropDownMenu.closeMenu();
            // Reloads at once with the last known corners, because a filter change does not move
            // the map and so no status-change event would reload.
            if (mCenterPoint != null){
                mLayoutBottom.setVisibility(View.GONE);
                kd_dw_map(mLb,mDqzt,
                        mLatLng1.latitude,mLatLng1.longitude,
                        mLatLng2.latitude,mLatLng2.longitude,
                        mLatLng3.latitude,mLatLng3.longitude,
                        mLatLng4.latitude,mLatLng4.longitude
                );
            }
        });

        mZtListView = new ListView(this);
        ztAdapter = new ListDropDownAdapter(this, zts);
        mZtListView.setDividerHeight(0);
        mZtListView.setAdapter(ztAdapter);
        popupViews.add(mZtListView);
        mZtListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Row i maps to mZtList[i], whose first entry is the inserted default, so row 0 clears
            // the status filter.
            mDqzt = (i == 0) ? "" : mZtList.get(i).getItem();
            ztAdapter.setCheckItem(i);
            mDropDownMenu.setTabText(i == 0 ? headers[1] : zts.get(i));
            mDropDownMenu.closeMenu();
            if (mCenterPoint != null){
                mLayoutBottom.setVisibility(View.GONE);
                kd_dw_map(mLb,mDqzt,
                        mLatLng1.latitude,mLatLng1.longitude,
                        mLatLng2.latitude,mLatLng2.longitude,
                        mLatLng3.latitude,mLatLng3.longitude,
                        mLatLng4.latitude,mLatLng4.longitude
                );
            }
        });

        // Builds the two filter tabs over the map content; popupViews was filled in header order,
        // type first and then status.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mView);

        mSearchView = findViewById(R.id.activity_kd_point_map_searchview);
        mSearchView.setVoiceSearch(false);
        mSearchView.setCursorDrawable(R.drawable.custom_cursor);
        mSearchView.setEllipsize(true);
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the query empties the suggestion list; any other text asks the
                // suggestion service again on every change.
                if (TextUtils.isEmpty(s)){
                    mSuggestions = null;
                    mSearchView.setSuggestions(mSuggestions);
                }else {
                    requestSuggestion(s);
                }
                return false;
            }
        });
    }

    @Override
    public void initEvent() {
        kd_dw_com();
    }

    private String[] mSuggestions;

    /**
     * Closes search and moves the camera to the chosen suggestion at zoom 19; the map move then
     * reloads points through the status listener.
     */
    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSearchView.closeSearch();
            SuggestionResult.SuggestionInfo info = mSuggestionList.get(position);
            handleLocationMapView(info.getPt(),19);
        }
    };

    private List<SuggestionResult.SuggestionInfo> mSuggestionList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the panel actions work on mCheckedPoint, which the marker
        // listener sets.
        switch (v.getId()){
            case R.id.kd_point_map_contain_btn_zx:
                // Shows an error when the selected point has no upstream id; the button is made
                // visible only when the id is set.
                if (TextUtils.isEmpty(mCheckedPoint.getFid())){
                    LtBaseUtils.showErrorPrompt("未设置上联点");
                    return;
                }
                Intent kdZxPathActivity = new Intent(this,KdZxPathActivity.class);
                kdZxPathActivity.putExtra("current",mCheckedPoint);
                startActivity(kdZxPathActivity);
                break;

            case R.id.kd_point_map_contain_text_lx:
                // Cable list and upstream map open only when both the selected point and its
                // upstream point are known.
                if (mCheckedPoint != null && mParentPoint != null) {
                    Intent kdLxActivity = new Intent(this, KdLxActivity.class);
                    kdLxActivity.putExtra("dwid", mCheckedPoint.getId());
                    startActivity(kdLxActivity);
                }
                break;

            case R.id.kd_point_map_contain_text_sl:
                if (mCheckedPoint != null && mParentPoint != null) {
                    Intent kdSlMapActivity = new Intent(this, KdSlMapActivity.class);
                    kdSlMapActivity.putExtra("current", mCheckedPoint);
                    kdSlMapActivity.putExtra("parent", mParentPoint);
                    startActivity(kdSlMapActivity);
                }
                break;

            case R.id.kd_point_map_contain_btn_target:
                if (mCheckedPoint != null)
                    handleLocationMapView(new LatLng(mCheckedPoint.getLa(), mCheckedPoint.getLo()),20);
                break;

            case R.id.kd_point_map_contain_btn_close:
                mLayoutBottom.setVisibility(View.GONE);
                break;

            case R.id.kd_point_map_contain_btn_location:
                if(mLocData != null)
                    handleLocationMapView(new LatLng(mLocData.latitude, mLocData.longitude), 19);
                break;

            case R.id.kd_point_map_contain_btn_dh:
                if (mCheckedPoint != null) {
                    Intent bdGuideActivity = new Intent(this, BdGuideActivity.class);
                    bdGuideActivity.putExtra("cLa", mCheckedPoint.getLa());
                    bdGuideActivity.putExtra("cLo", mCheckedPoint.getLo());
                    bdGuideActivity.putExtra("cAddr", mCheckedPoint.getAddress());
                    startActivity(bdGuideActivity);
                }
                break;

            case R.id.kd_point_map_contain_btn_map_cj:
                // Tag "0" means normal browsing and "1" means measuring. Leaving measuring clears
                // the whole map and reloads points for the current view, which also drops every
                // measurement overlay.
                if (((String) mBtnMapCj.getTag()).equals("0")) {
                    enterRangingMode();
                } else {
                    exitRangingMode();
                    // clear() also removes the own-location marker; it is drawn again on the next
                    // location fix.
                    mBaiduMap.clear();
                    changeMap(mBaiduMap.getMapStatus());
                }
                break;

            case R.id.kd_point_map_contain_btn_manage:
                Intent kdProjectSelectActivity = new Intent(this, KdProjectSelectActivity.class);
                kdProjectSelectActivity.putExtra("action", mAction);
                kdProjectSelectActivity.putParcelableArrayListExtra("lx", mLxList);
                kdProjectSelectActivity.putParcelableArrayListExtra("lblist", mLbList);
                kdProjectSelectActivity.putParcelableArrayListExtra("dq", mDqList);
                kdProjectSelectActivity.putParcelableArrayListExtra("zt", mZtList);
                startActivity(kdProjectSelectActivity);
                break;

            case R.id.kd_point_map_contain_btn_map_type:
                // Tag "1" means the normal map is showing, so a click switches to satellite and
                // sets the icon for switching back.
                if (((String) mBtnMapType.getTag()).equals("1")) {
                    mBtnMapType.setTag("0");
                    mBtnMapType.setImageResource(R.drawable.map_2dmap_ico);
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else {
                    mBtnMapType.setTag("1");
                    mBtnMapType.setImageResource(R.drawable.map_wxmap_ico);
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                break;

            case R.id.kd_point_map_contain_img_1:
                // Shows a toast when the selected point has no images.
                if(mImgsList.size() == 0){
                    ToastUtils.showToast(getApplicationContext(),"暂无图片");
                    return;
                }
                Intent intent = new Intent(KdPointMapActivity.this, PhotoActivity.class);
                intent.putParcelableArrayListExtra("imgs",mImgsList);
                startActivity(intent);
                break;
                
            default:
                break;
        }
    }

    /**
     * Loads the filter options and the manage permission once at start-up; with no network only a
     * toast is shown and the drop-downs stay empty.
     */
    private void kd_dw_com(){
        if (NetUtils.isConnected(getApplicationContext())){
            Globle_Kd.kd_dw_com(
                    getApplicationContext(),
                    new KdPointMapTypeListener() {
                        @Override
                        public void onSuccess(String s,
                                              List<KdPointMapTypeDistanceBean> mList,
                                              List<KdPointMapTypeLbBean> mTypes,
                                              List<KdProjectCableBean> mLxes,
                                              List<KdProjectLbBean> mLbes,
                                              List<KdProjectCableBean> mDqes,
                                              List<KdProjectCableBean> mZtes,
                                              String action,
                                              String dkggBz,
                                              String dkfgBz
                        ) {
                            mTypeList.clear();
                            // A "default" type entry is placed at index 0 so that list positions
                            // match the drop-down rows; selecting it sends "22" rather than this
                            // id.
                            KdPointMapTypeLbBean lbBean = new KdPointMapTypeLbBean();
                            lbBean.setLbmc("默认");
                            lbBean.setId(1);
                            mTypeList.add(lbBean);
                            mTypeList.addAll(mTypes);
                            for (KdPointMapTypeLbBean bean : mTypeList) {
                                types.add(bean.getLbmc());
                            }
                            mLxList.clear();
                            mLxList.addAll(mLxes);
                            mLbList.clear();
                            mLbList.addAll(mLbes);
                            mDqList.clear();
                            mDqList.addAll(mDqes);
                            mZtList.clear();
                            // The same kind of default entry goes first in the status list,
                            // matching row 0 of the status drop-down.
                            mZtList.add(new KdProjectCableBean("默认"));
                            mZtList.addAll(mZtes);
                            for (KdProjectCableBean bean : mZtList) {
                                zts.add(bean.getItem());
                            }
                            mAction = action;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread because the callback may arrive on
                                    // another thread.
                                    if(!mAction.equals("-1")) {
                                        mBtnManage.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
                        }
                    }
            );
        }else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Queries points inside the quadrilateral given by four corner coordinates, each sent as a
     * decimal string, and redraws all markers on success.
     */
    private void kd_dw_map(String lb,String dqzt,double la1,double lo1,double la2,double lo2,double la3,double lo3,double la4,double lo4){
        if (NetUtils.isConnected(getApplicationContext())){
            // Calls made while a query runs are dropped, not queued, so a map move during loading
            // shows the older result until the next move.
            if (isLoading)return;
            isLoading = true;
            Globle_Kd.kd_dw_map(
                    getApplicationContext(),
                    lb,
                    la1 + "",
                    lo1 + "",
                    la2 + "",
                    lo2 + "",
                    la3 + "",
                    lo3 + "",
                    la4 + "",
                    lo4 + "",
                    dqzt,
                    "",
                    "",
                    new NormalDataCallbackListener<List<KdPointBean>>() {
                        @Override
                        public void onSuccess(String s,List<KdPointBean> beans) {
                           pointsList.clear();
                           pointsList.addAll(beans);
                           runOnUiThread(() -> {
                               // A reload leaves measuring mode and clears the map, which removes
                               // measurement overlays, the own-location marker and old point
                               // markers before the new ones are added.
                               exitRangingMode();
                               mBaiduMap.clear();
                               overlaysList.clear();
                               for (KdPointBean bean : pointsList) {
                                   BitmapDescriptor bitmap = getBitmapDescriptor(bean);
                                   LatLng pl = new LatLng(bean.getLa(), bean.getLo());
                                   Bundle bundle = new Bundle();
                                   // The bean is stored under "info" so the marker listener can
                                   // read the point back from a tapped marker; markers without it
                                   // are skipped there.
                                   bundle.putParcelable("info", bean);
                                   OverlayOptions options = new MarkerOptions()
                                           .position(pl)
                                           .icon(bitmap)
                                           .zIndex(15)
                                           .extraInfo(bundle);
                                   overlaysList.add(options);
                               }
                               // Adds all markers in one call instead of one overlay at a time.
                               mBaiduMap.addOverlays(overlaysList);
                           });
                           isLoading = false;
                        }
                        @Override
                        public void onError(String msg) {
                            runOnUiThread(() -> {
                                // The no-data message clears old markers instead of showing a
                                // toast, so an empty area shows no stale points.
                                if (msg.equals("暂无数据")){
                                    mBaiduMap.clear();
                                    overlaysList.clear();
                                }else{
                                    ToastUtils.showToast(getApplicationContext(), msg);
                                }
                                isLoading = false;
                            });
                        }
                    }
            );
        }else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Suggestions are limited to one fixed city; results arrive in the listener set in initView.
     */
    private void requestSuggestion(String s){
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                .city("泉州")
                .keyword(s)
        );
    }

    /**
     * Fetches details of one point by id: two image lists, the upstream point and other data, of
     * which only images and the upstream point are used here.
     */
    private void kd_dw(int dwid){
        if (NetUtils.isConnected(getApplicationContext())){
            Globle_Kd.kd_dw(
                    getApplicationContext(),
                    dwid + "",
                    new KdProjectAddListener() {
                        @Override
                        public void onSuccess(String s, List<ImgsBean> beans, List<ImgsBean> beans2, KdPointBean bean, KdPointBean bean2, List<KdDwBean> dwBeans) {
                            runOnUiThread(() -> {
                                // Images from both lists are kept for the photo viewer, with the
                                // first list first.
                                mImgsList.clear();
                                mImgsList.addAll(beans);
                                mImgsList.addAll(beans2);
                                // Only the first image of the first list becomes the thumbnail;
                                // loading null clears the thumbnail left from the previous
                                // selection.
                                if (beans.size() > 0)
                                    Glide.with(KdPointMapActivity.this).load(beans.get(0).getSl1()).into(mImgIcon);
                                else
                                    Glide.with(KdPointMapActivity.this).load((String) null).into(mImgIcon);

                                // The upstream row is hidden and its text cleared when there is no
                                // upstream point or it has no name.
                                mParentPoint = bean2;
                                if (bean2 == null || TextUtils.isEmpty(bean2.getName())){
                                    mLayoutSl.setVisibility(View.GONE);
                                    mTextSl.setText("");
                                }else{
                                    mLayoutSl.setVisibility(View.VISIBLE);
                                    mTextSl.setText("[" + bean2.getId() + "]" + bean2.getName());
                                }
                                String fid = mCheckedPoint.getFid();
                                // Reads mCheckedPoint, which the marker listener set before
                                // calling kd_dw.
                                mBtnZx.setVisibility(TextUtils.isEmpty(fid) ? View.GONE : View.VISIBLE);
                            });
                        }

                        @Override
                        public void onError(String s) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LtBaseUtils.showErrorPrompt(s);
                                }
                            });
                        }
                    }
            );
        }else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    @Override
    public void onMapLoaded() {
        // Sets zoom 19 once the map has loaded, before the first location fix moves the camera.
        MapStatus mMapStatus = new MapStatus.Builder().zoom(19).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
    }

    /**
     * Keeps mLocData current and redraws the own-position marker on each fix.
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if(location != null){
                mLocData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // Removes the previous own marker so only one is on the map at a time.
                if (myOverlay != null)
                    myOverlay.remove();

                //定义Maker坐标点
                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                //构建Marker图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_mine_1);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .zIndex(15)
                        .icon(bitmap);
                //在地图上添加Marker，并显示
                myOverlay = mBaiduMap.addOverlay(option);

                // Only the first fix centers the camera on the user, at zoom 19.
                if(isFirstLocation){
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 19);
                    mBaiduMap.animateMapStatus(msu);
                    isFirstLocation = false;
                }
            }
        }
    }

    /**
     * Handles marker taps in two ways: in measuring mode a point marker becomes a vertex;
     * otherwise it becomes the selected point.
     */
    private class OnMarkerClickListenerImpl implements BaiduMap.OnMarkerClickListener{
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Point markers carry their bean in extra info; the own-location marker and the red
            // vertex markers carry none and are ignored in this branch.
            if (mBtnMapCj.getTag().equals("1")){
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    KdPointBean bean = extraInfo.getParcelable("info");
                    if (bean != null) {
                        marker.setScale(1.5f);
                        marker.setZIndex(15);
                        boolean isExist = false;
                        // A point counts as already measured when any stored vertex has exactly
                        // its longitude; such a tap only enlarges the marker and adds no segment.
                        for (LatLng latLng : mDistanceList) {
                            if (latLng.longitude == bean.getLo()){
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist){
                            LatLng latLng = new LatLng(bean.getLa(), bean.getLo());
                            Overlay overlay = mBaiduMap.addOverlay(new MarkerOptions()
                                    .position(latLng)
                                    .zIndex(15)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dw_red)));
                            mPointOverlays.add(overlay);
                            addCjPoint(latLng);
                        }
                    }
                }
                // Returning false in both branches leaves the tap to the map's default handling.
                return false;
            }
            // markers without point info (e.g. the own location marker) are not selectable
            if (marker.getExtraInfo() == null)
                return false;
            // The previous selection gets its normal icon back from its own bean before the new
            // marker turns red.
            if (vMarker != null){
                KdPointBean vBean = vMarker.getExtraInfo().getParcelable("info");
                if (vBean != null){
                    BitmapDescriptor bounce = getBitmapDescriptor(vBean);
                    vMarker.setIcon(bounce);
                }
            }
            // The selected marker shows a red ring icon until another marker is picked or the map
            // is redrawn.
            BitmapDescriptor desAp = BitmapDescriptorFactory.fromResource(R.drawable.ic_ring_red);
            marker.setIcon(desAp);
            vMarker = marker;
            mCheckedPoint = marker.getExtraInfo().getParcelable("info");
            if (mCheckedPoint != null) {
                mLayoutBottom.setVisibility(View.VISIBLE);
                String name = mCheckedPoint.getName();
                mTextName.setText(TextUtils.isEmpty(name) ? "未知" : "[" + mCheckedPoint.getId() + "]" + name);
                mTextLb.setText(mCheckedPoint.getLbimg());
                mTextAddress.setText(mCheckedPoint.getAddress());
                mTextMs.setText(mCheckedPoint.getMs());
                if (TextUtils.isEmpty(mCheckedPoint.getLx())){
                    mLayoutLx.setVisibility(View.GONE);
                    mTextLx.setText("-");
                }else{
                    mLayoutLx.setVisibility(View.VISIBLE);
                    mTextLx.setText(mCheckedPoint.getLx());
                }

                // Panel fields are filled at once from the marker's bean; images and upstream data
                // follow when kd_dw answers.
                kd_dw(mCheckedPoint.getId());
            }
            return false;
        }
    }

    /**
     * Reloads points after each finished map move; the other status callbacks do nothing.
     */
    private class OnMapStatusChangeListenerImpl implements BaiduMap.OnMapStatusChangeListener{
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {}
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {}
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {}
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Measuring mode skips the reload, because kd_dw_map clears the map and would erase
            // the measurement overlays.
            if (mBtnMapCj.getTag().equals("1"))
                return;
            mBtnZx.setVisibility(View.GONE);
            changeMap(mapStatus);
        }
    }

    /**
     * 切换地图
     * 1.获取中心点、四个角的坐标
     * 2.加载数据
     */
    private void changeMap(MapStatus mapStatus){
        mCenterPoint = mapStatus.target;
        mLatLng2 = mBaiduMap.getMapStatus().bound.northeast;
        mLatLng3 = mBaiduMap.getMapStatus().bound.southwest;
        // Only two bound corners exist, so the other two are combined: with northeast (24.9,
        // 118.6) and southwest (24.8, 118.5), top-left is (24.9, 118.5) and bottom-right is (24.8,
        // 118.6).
        mLatLng1 = new LatLng(mLatLng2.latitude,mLatLng3.longitude);
        mLatLng4 = new LatLng(mLatLng3.latitude,mLatLng2.longitude);

        kd_dw_map(mLb, mDqzt,
                mLatLng1.latitude, mLatLng1.longitude,
                mLatLng2.latitude, mLatLng2.longitude,
                mLatLng3.latitude, mLatLng3.longitude,
                mLatLng4.latitude, mLatLng4.longitude);
    }

    /**
     * Entering measuring mode hides the detail panel and shows the total bar; vertices come from
     * map and marker taps.
     */
    private void enterRangingMode() {
        mBtnMapCj.setTag("1");
        mBtnMapCj.setImageResource(R.drawable.ic_cj_exit);
        mLayoutBottom.setVisibility(View.GONE);
        mLayoutCj.setVisibility(View.VISIBLE);
    }

    /**
     * Resets all measurement state and restores the total prompt. Overlay lists are only emptied
     * here, not removed from the map, so callers clear the map right after.
     */
    private void exitRangingMode() {
        mBtnMapCj.setTag("0");
        mBtnMapCj.setImageResource(R.drawable.ic_cj);
        mDistanceList.clear();
        mLayoutCj.setVisibility(View.GONE);
        mBtnCjBackup.setVisibility(View.GONE);
        mRangingList.clear();
        mColorList.clear();
        mTextCjTotal.setText("请选择点");
        mLineOverlays.clear();
        mTextOverlays.clear();
        mPointOverlays.clear();
    }

    /**
     * Maps a point's type code to its marker icon; the six fixed codes use icons created on first
     * use and then reused.
     */
    private BitmapDescriptor getBitmapDescriptor(KdPointBean bean){
        BitmapDescriptor bitmap = null;
        switch (bean.getLbimg()){
            case "DP":
                if (iconDP == null)
                    iconDP = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_dp);
                bitmap = iconDP;
                break;
            case "FP":
                if (iconFP == null)
                    iconFP = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_gj);
                bitmap = iconFP;
                break;
            case "AP":
                if (iconAP == null)
                    iconAP = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_ap);
                bitmap = iconAP;
                break;
            case "JTH":
                if (iconJTH == null)
                    iconJTH = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_jth);
                bitmap = iconJTH;
                break;
            case "CA":
                if (iconCA == null)
                    iconCA = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_ca_yellow);
                bitmap = iconCA;
                break;
            case "LED":
                if (iconLED == null)
                    iconLED = BitmapDescriptorFactory.fromResource(R.drawable.ic_kd_mark_xuan);
                bitmap = iconLED;
                break;
            default:
                // Other codes get a colored circle with the code as text; one view is reused, so
                // color and text are set again before each capture into a new descriptor.
                if (mMarkView == null)
                    mMarkView = new CircleMarkTextView(this);
                mMarkView.setCircleColor(Color.parseColor(bean.getColor()));
                mMarkView.setStr(bean.getLbimg());
                bitmap = BitmapDescriptorFactory.fromView(mMarkView);
                break;
        }
        return bitmap;
    }

    /**
     * Animates the camera to the given position and zoom; callers use 19 for places and 20 for a
     * selected point.
     */
    private void handleLocationMapView(LatLng pl,int zoom) {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(pl, zoom);
        mBaiduMap.animateMapStatus(msu);
    }

    /**
     * Adds one measuring vertex; from the second vertex on it also draws a segment, labels its
     * length and updates the total.
     */
    private void addCjPoint(LatLng latLng){
        mDistanceList.add(latLng);
        KdRangingBean bean = new KdRangingBean();
        if (mDistanceList.size() >= 2){
            //添加测距线
            int color = ColorUtils.getColor(R.color.Teal);
            // One color is added per segment, so the color list matches the segments of the
            // polyline built from all vertices.
            mColorList.add(color);
            // Each call draws a new polyline through every vertex so far, which stacks lines;
            // removing only the newest one in backUp leaves the earlier path drawn.
            OverlayOptions option1 = new PolylineOptions()
                    .width(7)
                    .colorsValues(mColorList)
                    .zIndex(10)
                    .points(mDistanceList);
            Overlay overlay1 = mBaiduMap.addOverlay(option1);
            mLineOverlays.add(overlay1);
            //添加测距线文字覆盖物
            LatLng latLng1 = mDistanceList.get(mDistanceList.size()-1);
            LatLng latLng2 = mDistanceList.get(mDistanceList.size()-2);
            // Distance of the newest segment in meters, cut to an int: 120.7 m becomes 120.
            int distance = (int)DistanceUtil.getDistance(latLng1,latLng2);

            // The label is placed at the newest vertex, above the lines (z 20 versus 10).
            TextOptions textOptions = new TextOptions()
                    .text(distance + "米")
                    .fontSize(fontSize)
                    .bgColor(0xFFFFD700)
                    .fontColor(0xFF000000)
                    .zIndex(20)
                    .position(latLng);
            Overlay overlay2 = mBaiduMap.addOverlay(textOptions);
            mTextOverlays.add(overlay2);

            bean.setColor(color);
            bean.setDistance(distance);
            mRangingList.add(bean);

            handleTextRanging();
        }
        handleBtnBackup();
    }

    /**
     * Undoes the newest vertex by popping the last entry of every measurement list. With one
     * vertex only the point is removed, because the segment lists are already empty.
     */
    private void backUp(){
        if (mLineOverlays.size() > 0){
            Overlay overlay = mLineOverlays.get(mLineOverlays.size() - 1);
            overlay.remove();
            mLineOverlays.remove(mLineOverlays.size() - 1);
        }
        if (mTextOverlays.size() > 0){
            Overlay overlay = mTextOverlays.get(mTextOverlays.size() - 1);
            overlay.remove();
            mTextOverlays.remove(mTextOverlays.size() - 1);
        }
        if (mPointOverlays.size() > 0){
            Overlay overlay = mPointOverlays.get(mPointOverlays.size() - 1);
            overlay.remove();
            mPointOverlays.remove(mPointOverlays.size() - 1);
        }
        if (mRangingList.size() > 0){
            mRangingList.remove(mRangingList.size() - 1);
        }
        if (mColorList.size() > 0){
            mColorList.remove(mColorList.size() - 1);
        }
        if (mDistanceList.size() > 0){
            mDistanceList.remove(mDistanceList.size() - 1);
        }
        handleBtnBackup();
        handleTextRanging();
    }

    /**
     * Sums the segment distances: segments of 120 and 85 give a total of 205, shown with the
     * number in red.
     */
    private void handleTextRanging(){
        int allDistance = 0;
        for (KdRangingBean bean : mRangingList) {
            allDistance += bean.getDistance();
        }
        // A zero total shows the prompt again, which also happens when every segment is under 1
        // meter.
        if(allDistance != 0){
            String pstr = "合计 " + allDistance + " 米";
            int size = pstr.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(pstr);
            builder.setSpan(new ForegroundColorSpan(Color.GRAY),0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.RED),2,size - 2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.GRAY),size - 2,size - 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextCjTotal.setText(builder);
        }else {
            mTextCjTotal.setText("请选择点");
        }
    }

    /**
     * Undo is shown while at least one measurement point overlay exists.
     */
    private void handleBtnBackup(){
        if (mPointOverlays.size() > 0){
            mBtnCjBackup.setVisibility(View.VISIBLE);
        }else {
            mBtnCjBackup.setVisibility(View.GONE);
        }
    }

    /**
     * Starts location updates and resumes the map; the location client and map are null when setup
     * was deferred for permission.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mLocationClient != null)
            mLocationClient.start();

        if (mMapView != null)
            mMapView.onResume();

        // The GPS dialog is built once and cannot be dismissed by tapping outside: one button
        // opens the GPS settings and the other closes the screen; when GPS is on at a later
        // resume, an open dialog is dismissed.
        if (!LocationUtils.isGpsEnabled(getApplicationContext())){
            if (mDialog == null){
                mDialog = new MaterialDialog.Builder(this)
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .title("提示")
                        .content("手机GPS定位未开启，是否打开？")
                        .positiveText("打开")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                LocationUtils.openGpsSettings(getApplicationContext());
                            }
                        })
                        .negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finish();
                            }
                        })
                        .build();
            }
            mDialog.show();
        }else {
            if (mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops location updates while the screen is not visible, so the 5 s fixes only run
        // between resume and pause.
        super.onPause();
        if(mLocationClient != null)
            mLocationClient.stop();
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the setup skipped in onCreate once request 1024 returns and the location permission
        // is now held.
        if (requestCode == 1024 && XXPermissions.hasPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)) {
            initBar();
            initView();
            initEvent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the map and the suggestion search are released
        // only when they were created.
        EventBus.getDefault().unregister(this);
        if (mMapView != null){
            mMapView.onDestroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar; mSearchView is null when setup was deferred.
        if (mSearchView != null) {
            if (mSearchView.isSearchOpen()) {
                mSearchView.closeSearch();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Moves to the location from a project update, zoom 19, and selects the matching type in the
     * drop-down; no query is sent from this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateKdProjectEvent event){
        mLayoutBottom.setVisibility(View.GONE);
        handleLocationMapView(new LatLng(event.getLa(),event.getLo()),19);
        mLb = event.getLb();
        int i = 0;
        for (KdPointMapTypeLbBean lbBean : mTypeList) {
            // Type ids are compared as strings with the event's type code; when none matches, mLb
            // still takes the new value but the drop-down keeps its old selection.
            if((lbBean.getId() + "").equals(mLb)){
                typeAdapter.setCheckItem(i);
                mDropDownMenu.setTabTextByPosition(0,types.get(i));
                mDropDownMenu.closeMenu();
                break;
            }
            i++;
        }
    }

}
