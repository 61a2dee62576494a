/*
 * Lets the user pick a nearby place: it takes one location fix, runs a paged Baidu nearby search
 * around it, and returns the chosen place to the caller. The location listener stores the first
 * usable fix in la and lo and in the Globle fields, stops the client and asks for page 0; the
 * search listener appends each page to listAllInfo, the list the adapter shows, and scrolling to
 * the end raises pageNum and searches the next page from the same point. Choosing a row returns
 * RESULT_OK with isShowLocation true and the place as an AddressBean under poi, while the no-show
 * button returns RESULT_OK with isShowLocation false. Setup waits for fine-location permission,
 * running from onCreate or from onActivityResult.
 */
package org.linphone.activity.friends;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.PoiResultAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.AddressBean;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;

public class FriendsCirclePOIActivity extends BaseActivity implements View.OnClickListener {

    private LocationClient mLocationClient;
    private BDLocationListener mListener = new BDLocationListenerImpl();
    private PoiSearch mPoiSearch;
    private OnGetPoiSearchResultListenerImpl mPoiListener;
    private RecyclerView mRecyclerView;
    private PoiResultAdapter mPoiAdapter;
    private ProbarDialog mDialog;
    private TextView mBtnNoShow;

    /**
     * Backs the adapter directly, so adding to it and then calling notifyDataSetChanged is how
     * results reach the screen.
     */
    private List<PoiInfo> listAllInfo = new ArrayList<>();

    //经纬度
    private double la = 0, lo = 0;
    /**
     * Set once a GPS fix arrives; after that, network fixes are ignored.
     */
    private boolean isGpsOk = false;
    /**
     * Set as soon as the first search is issued, not when it succeeds, so later fixes never start
     * another page 0 search.
     */
    private boolean isPoiSuccess = false;

    //分页页数
    private int pageNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("所在位置");

        boolean isOk = Globle_Mode.hasPermissions(FriendsCirclePOIActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        if (!isOk) {
            return;
        }

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mLocationClient = new LocationClient(getApplicationContext());

        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        option.setIsNeedAddress(true);

        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll");

        // A 1000 ms span keeps fixes coming every second until the first usable one stops the
        // client.
        option.setScanSpan(1000);

        option.setIsNeedLocationDescribe(true);

        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mListener);

        // The search object is independent of the location client and is destroyed in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiListener = new OnGetPoiSearchResultListenerImpl();
        mPoiSearch.setOnGetPoiSearchResultListener(mPoiListener);

        mBtnNoShow = findViewById(R.id.activity_friends_circle_poi_btn_no_show);
        mBtnNoShow.setOnClickListener(FriendsCirclePOIActivity.this);

        mRecyclerView = findViewById(R.id.activity_friends_circle_poi_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mPoiAdapter = new PoiResultAdapter(listAllInfo);
        mRecyclerView.setAdapter(mPoiAdapter);
        // Position indexes listAllInfo directly because the adapter was built on that same list.
        mPoiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddressBean bean = new AddressBean();
                bean.setAddress(listAllInfo.get(position).name);
                bean.setLa(String.valueOf(listAllInfo.get(position).location.latitude));
                bean.setLo(String.valueOf(listAllInfo.get(position).location.longitude));
                Intent intent = new Intent();
                intent.putExtra("isShowLocation", true);
                intent.putExtra("poi", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Example: after page 0 is shown, reaching the end sets pageNum to 1 and searches page 1
        // around the stored la and lo; the result handler then calls loadMoreComplete because
        // pageNum is at least 1.
        mPoiAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                handlePoi(la, lo, pageNum);
            }
        }, mRecyclerView);

        // The dialog stays up until the first search result arrives, so it also covers the wait
        // for a fix.
        mDialog = new ProbarDialog(this);
        mDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_circle_poi;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_friends_circle_poi_btn_no_show:
                // Returns the launching intent with the flag added, so any extras the caller
                // passed come back too.
                setResult(RESULT_OK, getIntent().putExtra("isShowLocation", false));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each call asks for up to 20 places matching the fixed keyword within 1000 m of the given
     * point, nearest first; results arrive asynchronously in onGetPoiResult.
     */
    private void handlePoi(double la, double lo, int page) {
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.location(new LatLng(la, lo));
        nearbySearchOption.pageNum(page);
        nearbySearchOption.radius(1000);
        nearbySearchOption.keyword("美食");
        nearbySearchOption.pageCapacity(20);
        nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        mPoiSearch.searchNearby(nearbySearchOption);
        isPoiSuccess = true;
    }

    private class BDLocationListenerImpl implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                // A GPS fix always overwrites the stored point, even after the search has started,
                // so later pages use the newest GPS position.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                    la = bdLocation.getLatitude();
                    lo = bdLocation.getLongitude();
                    Globle.la = String.valueOf(la);
                    Globle.lo = String.valueOf(lo);
                    isGpsOk = true;
                    if (!isPoiSuccess) {
                        mLocationClient.stop();
                        handlePoi(la, lo, pageNum);
                    }
                }
                // Network fixes are used only until a GPS fix has been seen; if the first fix
                // comes from the network, its point drives the search, and a later GPS fix can
                // still replace it if the client runs again.
                if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation && !isGpsOk) {
                    la = bdLocation.getLatitude();
                    lo = bdLocation.getLongitude();
                    Globle.la = String.valueOf(la);
                    Globle.lo = String.valueOf(lo);
                    if (!isPoiSuccess) {
                        mLocationClient.stop();
                        handlePoi(la, lo, pageNum);
                    }
                }
            }
        }
    }

    private class OnGetPoiSearchResultListenerImpl implements OnGetPoiSearchResultListener {

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // The first result of any kind closes the loading dialog.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Pages are appended, so results build up in page order. An empty page adds nothing
            // and ends load-more.
            if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (poiResult.getAllPoi().size() > 0) {
                    listAllInfo.addAll(poiResult.getAllPoi());
                    mPoiAdapter.notifyDataSetChanged();
                    // Page 0 skips this because no load-more was in progress for it.
                    if (pageNum >= 1) {
                        mPoiAdapter.loadMoreComplete();
                    }
                } else {
                    mPoiAdapter.loadMoreEnd();
                }
            } else {
                // A null or failed result also ends load-more, so no further page is requested
                // after an error, and the list keeps what it already has.
                mPoiAdapter.loadMoreEnd();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            Logger.v("poiDetailResult");
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            Logger.v("poiIndoorResult:" + poiIndoorResult.getmArrayPoiInfo().size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs after onActivityResult, so the client starts once setup has run; after a
        // pause it restarts and keeps updating la and lo without starting a new page 0 search.
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A grant for this request code creates the client, the search and the list that onCreate
        // skipped.
        if (requestCode == 1024) {
            boolean isSuccess = XXPermissions.hasPermission(FriendsCirclePOIActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (isSuccess) {
                initView();
                initEvent();
            }
        }
    }
}
