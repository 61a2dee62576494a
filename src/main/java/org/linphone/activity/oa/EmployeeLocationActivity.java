/*
 * Shows employees' last reported positions on a Baidu map as clustered name labels, next to a
 * sectioned list of the chosen employees grouped by department. onCreate reads the intent extras
 * and, if fine-location permission is held, initView wires up the map, location client, cluster
 * manager, side list and buttons, and initEvent loads departments and their employees through
 * getBm. Selection state lives in listAllInfo as a show flag per department and a checked flag per
 * employee. It is set either automatically in single mode or through the department dialog
 * followed by the employee dialog. sendDw asks for fresh positions of the selected usernames, and
 * DELAY_TIEM ms later a Timer calls getUserInfoList, which merges the returned coordinates into
 * listAllInfo and rebuilds both the list and the markers.
 */
package org.linphone.activity.oa;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.adapter.EmployeeLocationAdapter;
import org.linphone.adapter.EmployeeLocationDialogAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.EmployeeLocationBean;
import org.linphone.beans.oa.YgSectionEntity;
import org.linphone.clusterutil.clustering.Cluster;
import org.linphone.clusterutil.clustering.ClusterItem;
import org.linphone.clusterutil.clustering.ClusterManager;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Acts as click listener for its three buttons and as map-loaded callback, which sets the initial
 * zoom.
 */
public class EmployeeLocationActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback {
    /**
     * Used twice: as the location client's scan span (a repeated fix every 10000 ms, i.e. 10 s)
     * and as the delay between a successful locate request and reading positions back.
     */
    public static final int DELAY_TIEM = 10000;
    /**
     * Compared with the "flag" extra. A value of 1 selects single mode, which preselects one
     * department and one employee and sends the locate request without dialogs. Any other value,
     * including the default 0, opens the department dialog instead.
     */
    public static final int FLAG_SINGLE = 0b1;
    /**
     * Created at field initialisation so it already exists when initView registers it with the
     * location client.
     */
    private BDLocationListener mListener = new MyLocationListener();
    /**
     * Groups MyItem points into clusters and receives the map's status-change and marker-click
     * events.
     */
    private ClusterManager<MyItem> mClusterManager;
    //地图相关信息
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    /**
     * Icon for the device's own position marker, which is added as an explicit overlay rather than
     * through the map's location layer.
     */
    private BitmapDescriptor mBdIconMine;
    private ImageView mBtnLocation;
    /**
     * Set only from the first location fix and null until then. Every reader checks for null
     * before using it.
     */
    private LatLng mCurrentPoint;
    /**
     * Lets only the first fix set mCurrentPoint and move the map. Later fixes only update the
     * map's location data.
     */
    private boolean isFirstLocation = true;
    //地图右边列表
    private RecyclerView mRecyclerView;
    private EmployeeLocationAdapter mAdapter;
    //按部门查找
    private Button mBtnBm;
    //按人员查找
    private Button mBtnYg;
    //存储所有的信息
    private List<EmployeeLocationBean> listAllInfo = new ArrayList<>();
    //存储选中的人，用于右边的通讯录列表
    private List<YgSectionEntity> listSelectEntity = new ArrayList<>();
    //存储所有应该在地图上显示的mark点
    private List<MyItem> listItems = new ArrayList<>();
    //选中部门列表时存储在这
    private Integer[] arrayBmSelect = null;
    //标识是否全选
    private boolean isCheck = true;
    //标识是从那个界面跳过来（0：通讯录列表跳过来，1：通讯录详情跳过来）
    private int flag;
    //标识通讯录详情跳过来传来的用户名，单独定位用会用到
    private String sYgid;
    //标识通讯录详情跳过来传来的部门id，单独定位用，用于选中相应部门
    private String sBmid;
    //显示整个屏幕的dialog，点击定位显示后10s消失
    private MaterialDialog mDialogLoading;
    /**
     * At most one pending read-back. Each successful sendDw cancels the previous timer, and
     * onDestroy cancels the last one.
     */
    private Timer mTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_employee_location;
    }

    /**
     * The extras are read before initView because getBm later relies on flag, sYgid and sBmid.
     * Without fine-location permission nothing is initialised, which is why the lifecycle methods
     * null-check mLocationClient and mMapView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("员工位置");
        flag = getIntent().getIntExtra("flag", 0);
        sYgid = getIntent().getStringExtra("ygid");
        sBmid = getIntent().getStringExtra("bmid");
        // The same initView and initEvent pair runs from onActivityResult for request code 1024 if
        // the permission is held by then.
        if (Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            initView();
            initEvent();
        } else {
            return;
        }
    }

    /**
     * Registers the listener and options on the location client but does not start it; onResume
     * starts it, and onPause stops it.
     */
    @Override
    public void initView() {
        mMapView = findViewById(R.id.activity_employee_location_mapview);
        mBaiduMap = mMapView.getMap();
        //禁用定位图标
        mBaiduMap.setMyLocationEnabled(false);
        // onMapLoaded then animates to zoom 19 around the current centre.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBdIconMine = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_mine_1);
        //定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        //通过注册监听接口来获取定位的结果
        mLocationClient.registerLocationListener(mListener);
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(DELAY_TIEM);
        //可选，设置是否使用gps，默认false
        option.setOpenGps(true);
        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        mLocationClient.setLocOption(option);

        // Registering the manager as both the map's status-change and marker-click listener lets
        // it re-cluster on zoom or pan and route clicks to the two callbacks below.
        mClusterManager = new ClusterManager<>(this, mBaiduMap);
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        // Centres on the cluster at zoom 21 and toasts its size; for example, a cluster of 3 items
        // gives "有3个人在附近". Returning false leaves the event unconsumed.
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                LatLng latLng = cluster.getPosition();
                handleLocationMapView(false, latLng, 21, null);
                Toast.makeText(EmployeeLocationActivity.this, "有" + cluster.getSize() + "个人在附近", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // A single employee's marker centres the map on that employee at zoom 20.
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem item) {
                handleLocationMapView(false, item.getPosition(), 20, null);
                return false;
            }
        });

        mRecyclerView = findViewById(R.id.activity_employee_location_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The adapter holds the listSelectEntity list itself, so handleListOfEntity must clear and
        // refill that list rather than replace it for notifyDataSetChanged to show the change.
        mAdapter = new EmployeeLocationAdapter(listSelectEntity);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // la and lo are strings parsed as latitude and longitude. A row whose la is empty is
        // skipped, and a tap only recentres the map at zoom 20 without adding a marker.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!TextUtils.isEmpty(listSelectEntity.get(position).t.getLa())) {
                LatLng latLng = new LatLng(Double.valueOf(listSelectEntity.get(position).t.getLa()), Double.valueOf(listSelectEntity.get(position).t.getLo()));
                handleLocationMapView(false, latLng, 20, null);
            }
        });

        mBtnBm = findViewById(R.id.activity_employee_location_btn_department);
        mBtnBm.setOnClickListener(this);
        mBtnYg = findViewById(R.id.activity_employee_location_btn_employee);
        mBtnYg.setOnClickListener(this);
        mBtnLocation = findViewById(R.id.activity_employee_location_btn_location);
        mBtnLocation.setOnClickListener(this);

        // Built once and reused. sendDw shows it, and it is dismissed by every failure path and
        // after getUserInfoList applies a result. Touching outside does not cancel it, and the
        // progress bar is indeterminate.
        mDialogLoading = new MaterialDialog.Builder(this)
                .title("定位中")
                .content("请稍候...")
                .canceledOnTouchOutside(false)
                .progress(true, 0)
                .build();
    }

    /**
     * Nothing else is loaded until getBm's callback arrives, and the dialogs and locate requests
     * all depend on its result.
     */
    @Override
    public void initEvent() {
        //获取数据
        getBm("");
    }

    /**
     * Uses the logged-in user's name and password to fetch departments with their employees. The
     * JSON is parsed into EmployeeLocationBean objects, and view changes are posted through
     * runOnUiThread.
     */
    private void getBm(String condition) {
        if (NetUtils.isConnected(getApplicationContext())) {
            //数据传送
            Globle_Mode.getBm(getApplicationContext(),
                    getUser_2().getUsername(),
                    getUser_2().getPassword(),
                    condition,
                    "员工定位", new BaseDataCallbackListener() {
                        @Override
                        public void callBack(boolean success, String json) {
                            if (success) {
                                // A TypeToken is needed so Gson gets the full generic List type,
                                // which plain class literals cannot express.
                                Type type = new TypeToken<List<EmployeeLocationBean>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<EmployeeLocationBean> list = gson.fromJson(json, type);

                                // Cleared before the empty check, so an empty response leaves
                                // listAllInfo empty. Both buttons are then greyed out, and onClick
                                // ignores them because of its size check.
                                listAllInfo.clear();
                                //防止数据为空返回
                                if (list.size() == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBtnBm.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.silver));
                                            mBtnYg.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.silver));
                                        }
                                    });
                                    return;
                                }
                                listAllInfo.addAll(list);

                                // Resets every department to hidden and every employee to
                                // unchecked, so selection always starts from nothing whatever the
                                // server sends in those fields.
                                for (EmployeeLocationBean employeeLocationBean : listAllInfo) {
                                    employeeLocationBean.setShow(false);
                                    for (EmployeeLocationBean.YgBean ygBean : employeeLocationBean.getYg()) {
                                        ygBean.setChecked(false);
                                    }
                                }

                                // Single mode. The position of the department whose id string
                                // equals sBmid becomes the dialog preselection; if several match,
                                // the last one wins, and if none match it stays 0. For example, a
                                // match in the third department gives arrayBmSelect {2}. Every
                                // employee whose username equals sYgid is checked, in any
                                // department.
                                if (flag == FLAG_SINGLE) {
                                    //只显示部分人
                                    int index = 0;
                                    int bmIndex = 0;
                                    for (EmployeeLocationBean employeeLocationBean : listAllInfo) {
                                        if (String.valueOf(employeeLocationBean.getId()).equals(sBmid)) {
                                            index = bmIndex;
                                            employeeLocationBean.setShow(true);
                                        }
                                        for (EmployeeLocationBean.YgBean ygBean : employeeLocationBean.getYg()) {
                                            if (ygBean.getUsername().equals(sYgid)) {
                                                ygBean.setChecked(true);
                                            }
                                        }
                                        bmIndex++;
                                    }
                                    // The locate request goes out for sYgid directly. The timed
                                    // read-back, however, collects names through
                                    // getSelectYgUsernames, which only looks at departments whose
                                    // show flag is set.
                                    sendDw(sYgid);
                                    arrayBmSelect = new Integer[]{index};
                                } else {
                                    //弹出部门选择
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDepartmentChoiceDialog();
                                        }
                                    });
                                }
                            } else {
                                // An unsuccessful response goes through the same path as a network
                                // error and shows the same "获取数据失败" toast.
                                networkError();
                            }
                        }

                        @Override
                        public void networkError() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(EmployeeLocationActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void networkConttionTimeOut() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(EmployeeLocationActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
        } else {
            // Without a network connection only a toast appears and listAllInfo stays empty.
            ToastUtils.showNetBreakToast(this);
        }
    }

    /**
     * The loading dialog is shown before the network check. If there is no network, the dialog is
     * dismissed again and the toast appears.
     */
    public void sendDw(String usernames) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogLoading.show();
            }
        });
        if (NetUtils.isConnected(getApplicationContext())) {
            //数据传送
            Globle_Mode.sendDw(getApplicationContext(),
                    usernames,
                    "cmd", new BaseDataCallbackListener() {

                        // Success only starts a timer. The position read-back runs DELAY_TIEM ms
                        // (10 s) later and keeps the loading dialog up until then.
                        @Override
                        public void callBack(boolean success, String json) {
                            if (success) {
                                //延迟10秒后再读取数据
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        String usernames = getSelectYgUsernames(listAllInfo);
                                        getUserInfoList(usernames);
                                    }
                                };
                                // Cancelling first means several confirmations within 10 s produce
                                // only one read-back, from the latest one. A cancelled Timer
                                // cannot take new tasks, so a fresh one is created.
                                if (mTimer != null) {
                                    mTimer.cancel();
                                }
                                mTimer = new Timer();
                                mTimer.schedule(timerTask, DELAY_TIEM);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mDialogLoading.isShowing()) {
                                            mDialogLoading.dismiss();
                                        }
                                        // On a refused request, the response text itself is shown
                                        // as the toast message.
                                        ToastUtils.showToast(getApplicationContext(), json);
                                    }
                                });
                            }
                        }

                        @Override
                        public void networkError() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(EmployeeLocationActivity.this, "发送定位失败");
                                    if (mDialogLoading.isShowing()) {
                                        mDialogLoading.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void networkConttionTimeOut() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(EmployeeLocationActivity.this, "发送定位失败");
                                    if (mDialogLoading.isShowing()) {
                                        mDialogLoading.dismiss();
                                    }
                                }
                            });
                        }
                    });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDialogLoading.isShowing()) {
                        mDialogLoading.dismiss();
                    }
                }
            });
            ToastUtils.showNetBreakToast(this);
        }
    }

    /**
     * Parses a list of YgBean records and copies address, dwtime, la and lo onto every employee in
     * listAllInfo with the same username, in all departments and not only shown ones. It then
     * rebuilds the map, side list and clusters on the UI thread.
     */
    public void getUserInfoList(String usernames) {
        if (NetUtils.isConnected(getApplicationContext())) {
            //数据传送
            Globle_Mode.getUserInfoList(getApplicationContext(),
                    usernames,
                    new BaseDataCallbackListener() {
                        @Override
                        public void callBack(boolean success, String json) {
                            if (success) {
                                //先更新上一次选中的
                                Type type = new TypeToken<List<EmployeeLocationBean.YgBean>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<EmployeeLocationBean.YgBean> listNewInfo = gson.fromJson(json, type);
                                for (EmployeeLocationBean employeeLocationBean : listAllInfo) {
                                    List<EmployeeLocationBean.YgBean> listYgBean = employeeLocationBean.getYg();
                                    for (EmployeeLocationBean.YgBean ygBean : listYgBean) {
                                        for (EmployeeLocationBean.YgBean ygBean2 : listNewInfo) {
                                            // If a username appears in several departments, each
                                            // copy is updated. If the response repeats a username,
                                            // the last entry wins.
                                            if (ygBean.getUsername().equals(ygBean2.getUsername())) {
                                                ygBean.setAddress(ygBean2.getAddress());
                                                ygBean.setDwtime(ygBean2.getDwtime());
                                                ygBean.setLa(ygBean2.getLa());
                                                ygBean.setLo(ygBean2.getLo());
                                            }
                                        }
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mDialogLoading.isShowing()) {
                                            mDialogLoading.dismiss();
                                        }
                                        // clear removes every overlay, including the own-position
                                        // marker. The first call re-adds that marker, and the
                                        // second re-centres at zoom 15 without adding another.
                                        mBaiduMap.clear();
                                        if (mCurrentPoint != null) {
                                            handleLocationMapView(true, mCurrentPoint, 13, mBdIconMine);
                                            handleLocationMapView(false, mCurrentPoint, 15, null);
                                        }
                                        // listSelectEntity is refilled before the adapter is
                                        // notified. Both the list and the points come from the
                                        // same show and checked flags, so the list and map show
                                        // the same employees, except that employees with no la
                                        // appear only in the list.
                                        handleListOfEntity(listAllInfo);
                                        //1.马上更新右侧列表显示
                                        mAdapter.notifyDataSetChanged();
                                        //2.马上更新地图上的点
                                        listItems.clear();
                                        listItems.addAll(getPoints(listAllInfo));
                                        // The cluster items are replaced wholesale rather than
                                        // merged, so employees removed from the selection
                                        // disappear from the map.
                                        mClusterManager.clearItems();
                                        mClusterManager.addItems(listItems);

                                        Logger.v("size:" + listSelectEntity.size());
                                        // The side list is hidden when no employee in a shown
                                        // department is checked.
                                        if (listSelectEntity.size() > 0) {
                                            mRecyclerView.setVisibility(View.VISIBLE);
                                        } else {
                                            mRecyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } else {
                                networkError();
                            }
                        }

                        @Override
                        public void networkError() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDialogLoading.isShowing()) {
                                        mDialogLoading.dismiss();
                                    }
                                    Toast.makeText(EmployeeLocationActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void networkConttionTimeOut() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDialogLoading.isShowing()) {
                                        mDialogLoading.dismiss();
                                    }
                                    Toast.makeText(EmployeeLocationActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDialogLoading.isShowing()) {
                        mDialogLoading.dismiss();
                    }
                }
            });
            ToastUtils.showNetBreakToast(this);
        }
    }

    /**
     * Adds one MyItem, labelled with realname, for each checked employee with a non-empty la in a
     * shown department. For example, A checked with la "31.2" and lo "121.5" plus B checked with
     * empty la yields a single point at (31.2, 121.5). Only a null list gives null.
     */
    public List<MyItem> getPoints(final List<EmployeeLocationBean> list) {
        List<MyItem> listItems = null;
        if (list!=null){
            listItems = new ArrayList<>();
            for (EmployeeLocationBean locationBean : list) {
                if (locationBean != null && locationBean.isShow()) {
                    for (EmployeeLocationBean.YgBean ygBean : locationBean.getYg()) {
                        if (ygBean.isChecked() && !TextUtils.isEmpty(ygBean.getLa())) {
                            LatLng latLng = new LatLng(Double.valueOf(ygBean.getLa()), Double.valueOf(ygBean.getLo()));
                            listItems.add(new MyItem(latLng, ygBean.getRealname()));
                        }
                    }
                }
            }
        }
        return listItems;
    }

    /**
     * Joins the usernames of checked employees in shown departments with commas and drops the
     * trailing comma, so "zhang,li," becomes "zhang,li". It returns "0" when nothing is selected.
     */
    private String getSelectYgUsernames(final List<EmployeeLocationBean> list) {
        StringBuilder builder = new StringBuilder();

        for (EmployeeLocationBean locationBean : list) {
            if (locationBean.isShow()) {
                for (EmployeeLocationBean.YgBean ygBean : locationBean.getYg()) {
                    if (ygBean.isChecked()) {
                        builder.append(ygBean.getUsername());
                        builder.append(",");
                    }
                }
            }
        }
        if (builder.toString().isEmpty()) {
            return "0";
        } else {
            return builder.toString().substring(0, builder.toString().length() - 1);
        }
    }

    /**
     * The department and employee buttons do nothing until getBm has filled listAllInfo. Each
     * press of the location button adds another own-position marker and centres there at zoom 17.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_employee_location_btn_department:
                if (listAllInfo.size() > 0) {
                    showDepartmentChoiceDialog();
                }
                break;
            case R.id.activity_employee_location_btn_employee:
                if (listAllInfo.size() > 0) {
                    showEmployeeChoiceDialog();
                }
                break;
            case R.id.activity_employee_location_btn_location:
                if (mCurrentPoint != null) {
                    //标记当前位置
                    handleLocationMapView(false, mCurrentPoint, 17, mBdIconMine);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new view and adapter each time, passing listAllInfo itself to the adapter. On
     * confirm, the selection is read from listAllInfo's flags through getSelectYgUsernames.
     */
    private void showEmployeeChoiceDialog() {
        View customView = LayoutInflater.from(EmployeeLocationActivity.this).inflate(R.layout.employee_location_dialog_custom_view, null);
        CheckBox checkBox = customView.findViewById(R.id.employee_location_dialog_custom_view_checkbox);
        // Starts from isCheck, which the department dialog sets to false before opening this one.
        checkBox.setChecked(isCheck);
        RecyclerView recyclerView = customView.findViewById(R.id.employee_location_dialog_custom_view_recycler_view);
        EmployeeLocationDialogAdapter adapter = new EmployeeLocationDialogAdapter(EmployeeLocationActivity.this, listAllInfo);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(EmployeeLocationActivity.this));
        // Stores the checkbox state in isCheck so the next opening starts the same way, and calls
        // setbFirst(false) on the adapter before refreshing it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.setbFirst(false);
                isCheck = isChecked;
                adapter.notifyDataSetChanged();
            }
        });

        new MaterialDialog.Builder(EmployeeLocationActivity.this)
                .title("员工列表")
                .customView(customView, true)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel does nothing. Confirm sends a locate request for the current
                        // selection, which shows the loading dialog.
                        if (listAllInfo != null && listAllInfo.size() > 0) {
                            String usernames = getSelectYgUsernames(listAllInfo);
                            sendDw(usernames);
                        }
                    }
                })
                .show();
    }

    /**
     * Labels come from getBmmc in listAllInfo order, so indices stored in arrayBmSelect line up
     * with listAllInfo positions. The previous choice is preselected, or none when arrayBmSelect
     * is null.
     */
    private void showDepartmentChoiceDialog() {
        List<String> listBm = new ArrayList<>();
        for (EmployeeLocationBean employeeLocationBean : listAllInfo) {
            listBm.add(employeeLocationBean.getBmmc());
        }

        new MaterialDialog.Builder(EmployeeLocationActivity.this)
                .title("部门列表")
                .items(listBm)
                .itemsCallbackMultiChoice(arrayBmSelect, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // Hides every department, then shows each whose name equals one of the
                        // chosen labels. Because matching is by name, two departments sharing a
                        // name are shown together even if only one was picked. The employee dialog
                        // follows.
                        dialog.dismiss();
                        if (listAllInfo != null && listAllInfo.size() > 0) {
                            isCheck = false;
                            arrayBmSelect = which;
                            for (EmployeeLocationBean employeeLocationBean : listAllInfo) {
                                employeeLocationBean.setShow(false);
                            }
                            for (EmployeeLocationBean employeeLocationBean : listAllInfo) {
                                for (int i = 0; i < text.length; i++) {
                                    if (text[i].toString().equals(employeeLocationBean.getBmmc())) {
                                        employeeLocationBean.setShow(true);
                                    }
                                }
                            }
                            showEmployeeChoiceDialog();
                        }
                        return false;
                    }
                })
                .negativeText("取消")
                .positiveText("确定")
                .show();
    }

    /**
     * Each shown department with at least one checked employee adds a header entity with its name,
     * followed by one entity per checked employee; for example, department X with A and B checked
     * gives [X, A, B]. Shown departments with nothing checked add no rows.
     */
    private void handleListOfEntity(List<EmployeeLocationBean> list) {
        listSelectEntity.clear();

        for (EmployeeLocationBean employeeLocationBean : list) {
            if (employeeLocationBean.isShow()) {

                boolean isHasCheckYg = false;
                for (EmployeeLocationBean.YgBean ygBean : employeeLocationBean.getYg()) {
                    if (ygBean.isChecked()) {
                        isHasCheckYg = true;
                        break;
                    }
                }
                if (isHasCheckYg)
                    listSelectEntity.add(new YgSectionEntity(true, employeeLocationBean.getBmmc()));


                for (EmployeeLocationBean.YgBean ygBean : employeeLocationBean.getYg()) {
                    if (ygBean.isChecked()) {
                        listSelectEntity.add(new YgSectionEntity(ygBean));
                    }
                }
            }
        }
    }

    /**
     * 设置地图图标
     *
     * @param withMarker
     * @param latLng
     */
    private void handleLocationMapView(boolean withMarker, LatLng latLng, int latLngZoom, BitmapDescriptor bitmapDescriptor) {//是否地图上设置标注点
        // A null position does nothing. When withMarker is true, the given icon is added as an
        // overlay, and in every case the map animates to the position at the requested zoom.
        if (latLng != null) {
            if (withMarker) {
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                mBaiduMap.addOverlay(markerOptions);
            }

            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, latLngZoom);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Only the zoom is set, to 19, so the map keeps its current centre.
     */
    @Override
    public void onMapLoaded() {
        MapStatus mapStatus = new MapStatus.Builder().zoom(19).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * The client runs only while the activity is resumed, so fixes stop when it is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mLocationClient != null)
            mLocationClient.start();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocationClient != null)
            mLocationClient.stop();
        if (mMapView != null)
            mMapView.onPause();
    }

    /**
     * Cancelling the timer keeps a pending read-back from running after destroy. The map view is
     * destroyed after that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null)
            mTimer.cancel();

        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理

        if (mMapView != null)
            mMapView.onDestroy();
    }

    /**
     * Repeats the onCreate initialisation once fine-location permission is found for request code
     * 1024.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1024) {
            //检查权限是否获取
            boolean b = XXPermissions.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (b) {
                initView();
                initEvent();
            }
        }
    }

    //文字标记点类
    private class MyItem implements ClusterItem {
        /**
         * The position reported to the cluster manager, fixed at construction.
         */
        private LatLng mPosition;
        private String name;

        public MyItem(LatLng latLng, String name) {
            mPosition = latLng;
            this.name = name;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        /**
         * Inflates a fresh label view showing the employee's name on every call and converts it to
         * a bitmap, so each marker displays that name.
         */
        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            //        在聚合点的title集合，适用于聚合点各自展示各自的点的情况。
            View inflate = LayoutInflater.from(EmployeeLocationActivity.this).inflate(R.layout.bitmap_descriptor_view, null);
            TextView textName = inflate.findViewById(R.id.bitmap_descriptor_view_text_name);
            textName.setText(name);
            return BitmapDescriptorFactory.fromView(inflate);
        }
    }

    /**
     * 实现实位回调监听
     */
    private class MyLocationListener implements BDLocationListener {
        /**
         * Feeds each fix to the map's location data, with the fix radius as accuracy and a fixed
         * direction of 100.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            //设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix records mCurrentPoint and places the own marker at zoom 19. Later
            // fixes never update mCurrentPoint, so the location button and the redraw in
            // getUserInfoList use the first position.
            if (isFirstLocation) {
                isFirstLocation = false;
                mCurrentPoint = new LatLng(location.getLatitude(), location.getLongitude());
                handleLocationMapView(true, mCurrentPoint, 19, mBdIconMine);
            }
        }
    }
}
