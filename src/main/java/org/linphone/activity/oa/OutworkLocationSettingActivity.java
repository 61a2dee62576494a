/*
 * Manages attendance locations on a Baidu map: it shows the device position, loads the saved
 * addresses from the server, marks each one on the map, adds the map centre (or the current fix)
 * under a typed name, and deletes an entry from a swipe menu. Location fixes are stored in the
 * map's location data, and getMyLocalLatlng reads them back from there. When a pan ends, a reverse
 * geocode fills the address label and sets sCity, the city that keyword suggestions are limited
 * to. Choosing a suggestion or a saved row moves the map. Server callbacks post their view updates
 * with runOnUiThread.
 */
package org.linphone.activity.oa;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.OutworkLocationSettingListAdapter;
import org.linphone.adapter.SuggestionResultAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.KqAddressBean;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 描述：考勤地点设置
 */
public class OutworkLocationSettingActivity extends BaseActivity implements View.OnClickListener, OnGetSuggestionResultListener {

    private MaterialDialog mDialog;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;
    /**
     * True until the first fix arrives. The location listener uses it to centre the map only once,
     * so later fixes (about every 2 s) don't pull the view away from where the user panned.
     */
    private boolean isFirstLocation = true;
    private BitmapDescriptor mBdIconRedPoint;
    private RelativeLayout mLayoutMap;
    private EditText mEditSearch;
    private Button mBtnSearch;
    private TextView mTextAddress;
    private TextView mBtnSubmit;
    private ImageView mBtnEdit;
    private ImageView mBtnLocation;
    private SwipeMenuListView mListView;
    /**
     * Backs both the swipe list adapter and the map markers. The tap and swipe handlers index it
     * by row position, so it is refilled in place with clear/addAll and never reassigned, since
     * the adapter holds this same instance.
     */
    private List<KqAddressBean> allAddressList = new ArrayList<>();
    private OutworkLocationSettingListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SuggestionResultAdapter mSuggestionAdapter;
    /**
     * Shared with SuggestionResultAdapter, so it too is refilled in place. The click handler reads
     * it by the adapter position.
     */
    private List<SuggestionResult.SuggestionInfo> suggestionInfoList = new ArrayList<>();
    private SuggestionSearch mSuggestionSearch;
    /**
     * Starts empty. It is filled from the first location fix while empty, then replaced by every
     * successful reverse geocode, so it follows the map centre rather than the device.
     */
    private String sCity = "";//当前地点城市

    private BaiduMap.OnMapStatusChangeListener mMapStatusChangeListener;
    private OnGetGeoCoderResultListener mGetGeoCoderResultListener;
    private GeoCoder mGeoCoder;
    /**
     * Map centre when the last pan or zoom finished. It is null until the first map status change
     * ends, and then submit falls back to the device position.
     */
    private LatLng mPickPoint;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("考勤地点设置");
        // Without fine-location permission, initView and initEvent are skipped and every view and
        // client field stays null. onActivityResult builds them later, which is why onResume,
        // onPause, onDestroy and onKeyDown null-check.
        if (!Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mMapView = findViewById(R.id.activity_outwork_location_setting_mapview);
        mBaiduMap = mMapView.getMap();
        // Enabling my-location lets setMyLocationData in the listener both draw the position and
        // keep it for getMyLocalLatlng.
        mBaiduMap.setMyLocationEnabled(true);
        mMapStatusChangeListener = new OnMapStatusChangeListenerImpl();
        mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
        mBdIconRedPoint = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_red_point);

        mLocationClient = new LocationClient(getApplicationContext());
        mBDLocationListener = new LocationListenerImpl();
        mLocationClient.registerLocationListener(mBDLocationListener);
        LocationClientOption option = new LocationClientOption();
        // bd09ll coordinates match the LatLng values the Baidu map uses. A scan span of 2000 ms
        // gives repeated fixes while the client is started, which is between onResume and onPause.
        // Address info is requested so each fix carries a city.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(2000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);

        mGeoCoder = GeoCoder.newInstance();
        mGetGeoCoderResultListener = new OnGetGeoCoderResultListenerImpl();
        mGeoCoder.setOnGetGeoCodeResultListener(mGetGeoCoderResultListener);

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        mLayoutMap = findViewById(R.id.activity_outwork_location_setting_layout_map);
        // Sizes the map container to half the display height, e.g. a 1920 px tall display gives a
        // 960 px map area.
        ViewGroup.LayoutParams layoutParams = mLayoutMap.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        layoutParams.height = metrics.heightPixels / 2;
        mLayoutMap.setLayoutParams(layoutParams);

        mEditSearch = findViewById(R.id.activity_outwork_location_setting_edit_search);
        mBtnSearch = findViewById(R.id.activity_outwork_location_setting_btn_cancel);
        mBtnSubmit = findViewById(R.id.activity_outwork_location_setting_btn_submit);
        mTextAddress = findViewById(R.id.activity_outwork_location_setting_text_address);
        mBtnEdit = findViewById(R.id.ctivity_outwork_location_setting_btn_edit);
        mBtnLocation = findViewById(R.id.activity_outwork_location_setting_btn_location);

        mBtnSearch.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);
        mBtnLocation.setOnClickListener(this);

        // Focus alone decides whether the suggestion list is shown. The text watcher depends on
        // this, because it sends no request while the list is hidden.
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text sends no request and leaves the old suggestions in
                // place. Text typed while the list is hidden is ignored.
                if (s != null && !s.toString().trim().equals("")) {
                    if (mRecyclerView.getVisibility() == View.GONE) {
                        return;
                    }
                    // The request is limited to sCity, the city of the first fix or of the last
                    // reverse-geocoded map centre. Results come back asynchronously in
                    // onGetSuggestionResult.
                    if (sCity != null) {
                        SuggestionSearchOption option = new SuggestionSearchOption();
                        option.keyword(s.toString());
                        option.city(sCity);
                        mSuggestionSearch.requestSuggestion(option);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Shown only while an add request is in flight. It can't be dismissed by an outside touch,
        // so it stays up until a callback in kqdz_Add dismisses it.
        mDialog = new MaterialDialog.Builder(this)
                .title("上传中")
                .content("请稍候...")
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .build();

        mListView = findViewById(R.id.activity_outwork_location_setting_listview);
        mAdapter = new OutworkLocationSettingListAdapter(this, allAddressList);
        mListView.setAdapter(mAdapter);
        // Each row gets a single red delete action 60 dp wide, so menu index 0 is always delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(DimenUtils.dp2px(getApplicationContext(), 60));
                deleteItem.setIcon(R.drawable.ic_delete_white);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Deletes by the server id of the row at that position. The list and
                        // markers refresh only after the server reports success.
                        int id = allAddressList.get(position).getId();
                        kqdz_Del(id);
                        break;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides suggestions and zooms to level 20 on the saved coordinates without adding
                // a marker. When the animation ends, the map-status listener sets mPickPoint and
                // reverse geocodes that point.
                mRecyclerView.setVisibility(View.GONE);
                mEditSearch.clearFocus();
                LatLng point = new LatLng(allAddressList.get(position).getLa(), allAddressList.get(position).getLo());
                handleLocationMapView(false, point, 20, null);
            }
        });

        // Assigned after the focus listener above is registered. This works because that listener
        // reads mRecyclerView only when a focus event fires.
        mRecyclerView = findViewById(R.id.activity_outwork_location_setting_recycler_view_search);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSuggestionAdapter = new SuggestionResultAdapter(suggestionInfoList);
        mRecyclerView.setAdapter(mSuggestionAdapter);
        mSuggestionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A suggestion without coordinates (pt null) only closes the list and leaves the
                // map where it is.
                if (suggestionInfoList.get(position).pt != null) {
                    handleLocationMapView(false, suggestionInfoList.get(position).pt, 17, null);
                }
                mRecyclerView.setVisibility(View.GONE);
                mEditSearch.clearFocus();
            }
        });
    }

    @Override
    public void initEvent() {
        kqdz_List();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_outwork_location_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button bound to the cancel id clears the query, empties and hides the
            // suggestions, and hides the soft keyboard.
            case R.id.activity_outwork_location_setting_btn_cancel:
                mEditSearch.setText("");
                mEditSearch.clearFocus();
                mRecyclerView.setVisibility(View.GONE);
                suggestionInfoList.clear();
                mSuggestionAdapter.notifyDataSetChanged();
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
                break;
            case R.id.activity_outwork_location_setting_btn_location:
                // Centres on the last stored fix. Before the first fix this returns null and
                // nothing happens.
                LatLng myLatLng = getMyLocalLatlng();
                if (myLatLng != null) {
                    handleLocationMapView(false, myLatLng, 17, null);
                }
                break;
            case R.id.activity_outwork_location_setting_btn_submit:
                // Asks for a name of 1 to 15 characters, and whitespace-only input sends nothing.
                // It saves the finished pan point if the map has moved, otherwise the device
                // position. kqdz_Add rejects a null point with a toast.
                new MaterialDialog.Builder(this)
                        .title("请输入地点名称")
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .inputRangeRes(1, 15, R.color.colorJ)
                        .input("不能为空", null, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                if (!input.toString().trim().isEmpty()) {
                                    dialog.dismiss();
                                    if (mPickPoint != null) {
                                        kqdz_Add(mPickPoint, input.toString());
                                    } else {
                                        kqdz_Add(getMyLocalLatlng(), input.toString());
                                    }
                                }
                            }
                        })
                        .negativeText("取消")
                        .show();
                break;
        }
    }

    /**
     * Parses the response as a JSON list of KqAddressBean. On the UI thread it then replaces
     * allAddressList, removes all map overlays and adds one red marker per address. Each marker
     * call also animates the camera, so with three addresses the map ends on the third at zoom 19.
     * An empty list leaves no markers and doesn't move the map. A failure, timeout or network
     * error shows nothing, and being offline shows a toast.
     */
    private void kqdz_List() {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.kqdz_List(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean b, String data) {
                    if (b) {
                        final List<KqAddressBean> list = new Gson().fromJson(data, new TypeToken<List<KqAddressBean>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                allAddressList.clear();
                                allAddressList.addAll(list);
                                mBaiduMap.clear();
                                for (KqAddressBean bean : allAddressList) {
                                    LatLng point = new LatLng(bean.getLa(), bean.getLo());
                                    handleLocationMapView(true, point, 19, mBdIconRedPoint);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                @Override
                public void networkConttionTimeOut() {

                }

                @Override
                public void networkError() {

                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Sends latitude and longitude as decimal strings, the typed name and the fixed string "50".
     * On success it reloads the list so the new marker appears.
     */
    private void kqdz_Add(final LatLng point, String name) {
        if (point != null) {
            if (NetUtils.isConnected(getApplicationContext())) {
                // Shown before the request. Every callback path below dismisses it on the UI
                // thread, so the user is never left behind the progress dialog.
                mDialog.show();
                Globle_Mode.kqdz_Add(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), String.valueOf(point.latitude), String.valueOf(point.longitude), name, "50", new BaseDataCallbackListener() {
                    @Override
                    public void callBack(boolean b, String data) {
                        if (b) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDialog.dismiss();
                                    ToastUtils.showToast(getApplicationContext(), "添加成功");
                                    kqdz_List();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDialog.dismiss();
                                    ToastUtils.showToast(getApplicationContext(), "添加失败");
                                }
                            });
                        }
                    }

                    @Override
                    public void networkConttionTimeOut() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(), "添加失败");
                            }
                        });
                    }

                    @Override
                    public void networkError() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(), "添加失败");
                            }
                        });
                    }
                });
            } else {
                ToastUtils.showNetBreakToast(getApplicationContext());
            }
        } else {
            // Reached when no map point was picked and no fix has arrived yet.
            ToastUtils.showToast(getApplicationContext(), "定位有误，请重试");
        }
    }


    /**
     * On success it calls kqdz_List straight from the callback, and kqdz_List posts its own UI
     * work. Failures and timeouts do nothing, so the row stays until the next reload.
     */
    private void kqdz_Del(int id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.kqdz_Del(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), String.valueOf(id), new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean b, String data) {
                    if (b) {
                        kqdz_List();
                    }
                }

                @Override
                public void networkConttionTimeOut() {

                }

                @Override
                public void networkError() {

                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Optionally adds a marker with the given icon, then animates to the point at the given zoom.
     * This class uses 17 for the device and suggestions, 19 for saved markers and 20 for a tapped
     * row.
     */
    private void handleLocationMapView(boolean isMarker, LatLng latLng, int level, BitmapDescriptor bitmapInfoDescriptor) {
        if (isMarker) {
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)//设置marker的位置
                    .icon(bitmapInfoDescriptor);//设置marker的图标
            mBaiduMap.addOverlay(options);
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, level);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // Null or empty results keep the previous suggestions. A non-empty result replaces them
        // and makes the list visible.
        if (suggestionResult.getAllSuggestions() != null && suggestionResult.getAllSuggestions().size() > 0) {
            suggestionInfoList.clear();
            suggestionInfoList.addAll(suggestionResult.getAllSuggestions());
            mSuggestionAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the position last given to the map by the location listener, not a fresh fix. Returns
     * null before the first fix.
     */
    public LatLng getMyLocalLatlng() {
        MyLocationData locationData = mBaiduMap.getLocationData();
        if (locationData == null) {
            return null;
        }
        return new LatLng(locationData.latitude, locationData.longitude);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open suggestion list and the keyboard. Skipping super.onKeyDown
            // in that branch keeps the activity open. A null list (no permission yet) behaves as
            // hidden.
            if (mRecyclerView == null || mRecyclerView.getVisibility() == View.GONE) {
                return super.onKeyDown(keyCode, event);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mEditSearch.clearFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mEditSearch.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates run only while the activity is in the foreground. Starting the client
        // resumes the 2 s fixes.
        if (mLocationClient != null)
            mLocationClient.start();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here means no fixes arrive in the background, so getMyLocalLatlng keeps
        // returning the last position stored before the pause.
        if (mLocationClient != null)
            mLocationClient.stop();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map view and both search objects. mMapView is set to null so later
        // lifecycle calls skip it.
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1024 with the permission now granted builds the screen that onCreate
        // skipped, then loads the address list.
        if (requestCode == 1024 && XXPermissions.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            initView();
            initEvent();
        }
    }

    /**
     * Turns each fix into MyLocationData using the fix's accuracy radius and a fixed direction of
     * 100. Storing it on the map is what getMyLocalLatlng later reads.
     */
    public class LocationListenerImpl implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                MyLocationData locationData = new MyLocationData.Builder()//
                        .accuracy(bdLocation.getRadius())//
                        .direction(100)//
                        .latitude(bdLocation.getLatitude())//
                        .longitude(bdLocation.getLongitude())//
                        .build();
                mBaiduMap.setMyLocationData(locationData);

                // Only the first fix centres the map at zoom 17. After that the camera is left to
                // the user.
                if (isFirstLocation) {
                    handleLocationMapView(false, getMyLocalLatlng(), 17, null);
                    isFirstLocation = false;
                }

                // Takes the city from a fix only while sCity is empty. Once a reverse geocode has
                // set it, later fixes don't overwrite it.
                if (TextUtils.isEmpty(sCity)) {
                    sCity = bdLocation.getCity();
                }
            }

        }
    }

    private class OnMapStatusChangeListenerImpl implements BaiduMap.OnMapStatusChangeListener {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }


        /**
         * When a pan or zoom finishes, the new centre becomes mPickPoint and is reverse geocoded.
         * The answer arrives in onGetReverseGeoCodeResult and drives the address label.
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            mPickPoint = mapStatus.target;
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.location(mPickPoint);
            mGeoCoder.reverseGeoCode(option);
        }
    }

    private class OnGetGeoCoderResultListenerImpl implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            // A null result or any error code shows a toast, with the error name when a result
            // exists. Otherwise the map moves to the found point at zoom 17.
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showToast(getApplicationContext(),
                        "没有检索到该地址" + (geoCodeResult == null ? "" : (":" + geoCodeResult.error.toString())));
            } else {
                LatLng latLng = geoCodeResult.getLocation();
                handleLocationMapView(false, latLng, 17, null);
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A failed lookup hides the address label. On success the label is shown with the
            // address, and sCity becomes the geocoded city, so later suggestions are searched near
            // the map centre.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                if (mTextAddress.getVisibility() == View.VISIBLE) {
                    mTextAddress.setVisibility(View.GONE);
                }
            } else if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (mTextAddress.getVisibility() == View.GONE) {
                    mTextAddress.setVisibility(View.VISIBLE);
                }
                mTextAddress.setText(reverseGeoCodeResult.getAddress());

                sCity = reverseGeoCodeResult.getAddressDetail().city;
            }
        }
    }
}
