/*
 * Replays a vehicle's recorded GPS track on a Baidu map, with play, pause, restart, speed and seek
 * controls. When the map has loaded, initData reads the track and the car from the intent extras.
 * It draws marked stops, start and end markers, the polyline and a rotating car marker, and sets
 * the SeekBar range to the point count. moveLooper starts one background thread that walks
 * currentIndex along the points in small latitude steps and posts each marker and text update to
 * the main-thread handler. The volatile flags are shared between that thread and the UI callbacks,
 * which also switch the location layer between NORMAL and FOLLOWING with delayed restores.
 */
package com.example.litiangpsw_android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.BaseCarBean;
import com.example.litiangpsw_android.bean.GuiJiDianBean;
import com.example.litianlibray.LiTianLog;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_GuiJiHuiFang extends BaseActivity {

    /**
     * Intent extra keys, prefixed with the class name; the caller must put the car under
     * CARDATAKEY and the track under GUIJIDATAEY, because initData reads both without a null check
     * on the extras themselves.
     */
    public static final String CARDATAKEY = Activity_GuiJiHuiFang.class.getName()+"carBean";
    public static final String GUIJIDATAEY = Activity_GuiJiHuiFang.class.getName()+"guijiData";

    /**
     * Track samples in recorded order; index i here is the same point as index i of polylines and
     * of mVirtureRoad's points, and currentIndex and the SeekBar progress rely on that match.
     */
    private List<GuiJiDianBean.JsonBean> guijiData;
    public BaseCarBean carBean;//传过来的车


    private MapView mapView;
    private BaiduMap baiduMap;

    private SeekBar mSeekBar;
    private Marker mMoveMarkey;
    private Marker mMoveMarker_Start,mMoveMarker_End;
    private Polyline mVirtureRoad;

    private Handler handler;

    /**
     * Sleep in milliseconds between two marker steps on the playback thread; static, and reset by
     * initView and onPlaySeppd.
     */
    private static int TIME_INTERVAL = 60; // # milliseconds
    /**
     * Length of one marker step in degrees along the current segment; getXMoveDistance turns it
     * into a latitude step when a segment starts.
     */
    private static double DISTANCE = 0.000013;
    private int playSpeed = 1;//1,2,3,
    /**
     * Index of the segment being played; written by the playback thread, the SeekBar listener and
     * onRebroadcast, hence volatile.
     */
    private volatile int currentIndex = 0;
    /**
     * True while the playback thread is alive; moveLooper checks it so that only one thread runs,
     * and clearing it ends the thread's outer loop.
     */
    private volatile boolean isPlay = false;
    /**
     * Request to abandon the segment in progress; whoever consumes it clears it instead of
     * advancing currentIndex, so the loop resumes from whatever index was set meanwhile.
     */
    private volatile boolean isBreakMove = false;
    /**
     * True while playback is running; when it is false the thread starts no new segment and the
     * touch handlers leave the map mode alone.
     */
    private volatile boolean isStartMove = false;
    /**
     * Pause flag read inside a segment: while it is set the step loop sleeps 500 ms per pass
     * without advancing.
     */
    private volatile boolean isStopMove = false;
    /**
     * False while a finger is on the map during playback; yanshiLoadMap and the delayed restores
     * only return to FOLLOWING when it is true.
     */
    private boolean touchSou = true;
    /**
     * Count of pending 3.8 s restore runnables; only the one that brings it back to 0 restores
     * FOLLOWING. For example, taps at 0 s and 1 s give 2, the first runnable leaves 1, and the
     * second, at 4.8 s, restores.
     */
    private int touchSouNum = 0;

    //文本出现
    private Bitmap icoBimap;
    private TextView txt_cph ;
    private TextView txt_speed ;
    private TextView txt_hctime ;
    /**
     * Icon for the my-location layer. The car's position is fed to that layer so FOLLOWING mode
     * can track it, while the visible car is mMoveMarkey.
     */
    BitmapDescriptor carLocation_ico;

    private InfoWindow infoWindow;
    private TextView infoWindowText;
    private View infoWindowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gui_ji_hui_fang);
        // Main-looper handler; every map and view change made by the playback thread goes through
        // it.
        handler = new Handler(Looper.getMainLooper());
        initView();
        initBaidu();
        initEvent();
    }


    private void initEvent() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean isPlayToStop = false;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    // Progress equals a point index because initData sets the maximum to size - 1;
                    // a progress past the points is ignored.
                    if (progress >= mVirtureRoad.getPoints().size())
                        return;
                    GuiJiDianBean.JsonBean data =  guijiData.get(progress);
                    LatLng latLng = mVirtureRoad.getPoints().get(progress);
                    // On the last point the "next" point is the point itself, so getAngle gets
                    // equal longitudes and returns 180.
                    LatLng nextLatLng ;//判断当前是不是最后一个
                    if (progress == mVirtureRoad.getPoints().size() - 1)
                        nextLatLng = mVirtureRoad.getPoints().get(progress);
                    else
                        nextLatLng = mVirtureRoad.getPoints().get(progress + 1);

                    //更新
                    if (mapView == null || baiduMap == null)
                        return;
                    // The speed text must be a whole number, or parseInt throws. Colour bands:
                    // below 60 uses biaozhunlv, 60 to 89 uses dianzui, 90 and above uses shenhong;
                    // for example, 75 gets dianzui.
                    int speed = Integer.parseInt(data.getSpeed() + "");
                    if (speed >= 60 && speed < 90){
                        txt_speed.setTextColor(LiTianUtil.getContentColor(getApplicationContext(), R.color.dianzui));
                    }
                    else if (speed >= 90){
                        txt_speed.setTextColor(LiTianUtil.getContentColor(getApplicationContext(), R.color.shenhong));
                    }else {
                        txt_speed.setTextColor(LiTianUtil.getContentColor(getApplicationContext(), R.color.biaozhunlv));
                    }

                    // The location data is moved along with the marker so FOLLOWING mode, once
                    // restored, centres on the point chosen by the drag.
                    baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(latLng.latitude).longitude(latLng.longitude).build());
                    mMoveMarkey.setRotate((float) getAngle(latLng,nextLatLng));
                    mMoveMarkey.setPosition(latLng);
                    LiTianLog.e(getApplicationContext(),"拖动更改位置");
                    txt_speed.setText(speed + "KM");
                    txt_hctime.setText(data.getGpsTime());
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng);
                    baiduMap.setMapStatus(status);
                    // Setting the index here makes a resumed playback continue from the dragged
                    // point. Programmatic setProgress from the playback thread arrives with
                    // fromUser false and is ignored above.
                    currentIndex = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LiTianLog.e(getApplicationContext(),seekBar.getProgress() + "onStartTrackingTouch");
                // Remembers whether playback was running when the drag began, so
                // onStopTrackingTouch resumes only in that case.
                if (isStartMove)
                    isPlayToStop = true;
                stopMoveLooper();
                // Makes the playback thread leave its current segment without advancing, so the
                // index set during the drag is not overwritten by an increment.
                isBreakMove = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LiTianLog.e(getApplicationContext(),seekBar.getProgress() + "onStopTrackingTouch");
                // Resumes only a playback the drag interrupted; a paused track stays paused after
                // seeking.
                if (isPlayToStop){
                    startMoveLooper();
                    isPlayToStop = false;
                    // One second after resuming, yanshiLoadMap briefly drops to NORMAL and then
                    // returns to FOLLOWING, so the map moves back to the car.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            yanshiLoadMap(2000);
                        }
                    },1000);
                }
            }


        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers carrying a "p" string show an info window; others, including the
                // car marker, return false without one.
                Bundle exit = marker.getExtraInfo();
                if (exit == null)
                    return  false;
                String p = exit.getString("p");
                if (p == null)
                    return  false;
                // Vertical offset of the info window. Start and end markers store their icon
                // height under "yoff"; stop markers have none and fall back to the car icon
                // height. 8 px is added and the result is negated to lift the window above the
                // icon, e.g. a 40 px icon gives -48.
                int yoff = 0;
                yoff = exit.getInt("yoff",yoff);
                if (icoBimap != null && yoff == 0)
                    yoff = icoBimap.getHeight();
                yoff = yoff + 8;
                showWindowTitle(p,marker.getPosition(),-yoff);
                // Returning false does not consume the click.
                return false;
            }
        });
        baiduMap.setOnPolylineClickListener(new BaiduMap.OnPolylineClickListener() {
            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Any map tap closes an open info window and drops FOLLOWING mode, so the user can
                // look around; the delayed runnable restores it.
                baiduMap.hideInfoWindow();//隐藏信息窗口
                touchSouNum ++;
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                        true,
                        carLocation_ico));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延时3.8秒后
                        touchSouNum --;
                        // Restores FOLLOWING only if playback is still running, no finger is down,
                        // and no newer tap or touch-up has scheduled its own restore.
                        if (isStartMove && touchSou && touchSouNum == 0 && baiduMap != null && mapView != null){
                            baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                                    true,
                                    carLocation_ico));
                        }
                    }
                },3800);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Map touches during playback hand the camera to the user: down stops following
                // and up schedules a 3.8 s restore through the same counter as map taps.
                if (isStartMove){
                    switch (motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            touchSou = false;
                            baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                                    true,
                                    carLocation_ico));
                            break;
                        case MotionEvent.ACTION_UP://触摸消失，不是轨迹的延续
                            touchSou = true;
                            touchSouNum ++;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                     touchSouNum --;
                                    if (isStartMove && touchSou && touchSouNum == 0 && baiduMap != null && mapView != null){
                                        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                                                true,
                                                carLocation_ico));
                                    }
                                }
                            },3800);
                            break;
                    }
                }
            }
        });
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Track drawing waits for the map to load; every later handler that uses
                // mVirtureRoad or mMoveMarkey relies on initData having run here.
                initData();
                //设置比例尺位置
                mapView.setScaleControlPosition(new Point(20,50));
                //设置缩放按钮在view的上下左右位置
                WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                mapView.setZoomControlsPosition(new Point(LiTianUtil.dip2px(getApplicationContext(),10), 150));
                // Fits the camera to the bounds of every track point once they are built;
                // mVirtureRoad stays null when initData finished the activity for an empty track.
                if (mVirtureRoad != null && latLngBounds != null){
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
                    baiduMap.setMapStatus(status);
                }
                // Playback starts only when the user presses play.
                isStartMove = false;
            }
        });
    }


    /**
     * Bounds of every track point, built in initData and used once the map has loaded to show the
     * whole track.
     */
    private LatLngBounds latLngBounds;
    List<LatLng> polylines;
    /**
     * Reads the extras, validates the track, and adds the overlays in this order: stop markers,
     * start marker, end marker, polyline, car marker. The car marker is added last, so it is drawn
     * above the others.
     */
    private void initData() {
        Intent intent = getIntent();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        GuiJiDianBean gjBean = intent.getParcelableExtra(GUIJIDATAEY);
        guijiData = gjBean.getJson();
        carBean = intent.getParcelableExtra(CARDATAKEY);
        txt_cph.setText(carBean.getCarNO());

        // The car number is already set when an empty or missing track list shows a toast and
        // closes the activity.
        if (guijiData == null || guijiData.size() < 1){
            LiTianUtil.showToast(getApplication(), getString(R.string.queryfailed), 0);
            finish();
            return;
        }
        polylines = new ArrayList<>();
        //1、先加上途中信息点，(途中站点)
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.guiji_p_ico));//标记点
        for (int i = 0;i < guijiData.size();i++){
            GuiJiDianBean.JsonBean data = guijiData.get(i);
            String p = data.getP();
            LatLng latLng = new LatLng(Double.parseDouble(data.getLa() + ""), Double.parseDouble(data.getLo() + ""));
            // A point gets a stop marker only when its p text is non-empty; the text is stored in
            // the marker's extras for the click handler, and the anchor puts the icon's bottom
            // centre on the point.
            if (p != null && !p.equals("")){

                Bundle p_guji = new Bundle();
                p_guji.putString("p",p);
                OverlayOptions mg_guiji = new MarkerOptions().icon(bd).position(latLng).extraInfo(p_guji);
                Marker mMarker = (Marker) baiduMap.addOverlay(mg_guiji);
                mMarker.setPerspective(false);
                mMarker.setAnchor(0.5f,1.0f) ;
            }
            // Every point, marked or not, widens the bounds and joins the polyline, so polylines
            // has exactly one entry per sample.
            builder.include(latLng);//边界缩放
            polylines.add(latLng);
        }

        //2、轨迹，开始点
        txt_hctime.setText(guijiData.get(0).getGpsTime());
        Bitmap start_b = BitmapFactory.decodeResource(getResources(), R.drawable.qidian_ico);
        GuiJiDianBean.JsonBean data_start = guijiData.get(0);
        Bundle p_guiji_start = new Bundle();
        p_guiji_start.putString("p",data_start.getGpsTime() + " " + LiTianUtil.getContentString(getApplicationContext(),R.string.shisu) + ":" + data_start.getSpeed() + "KM");
        // Offset for the start marker's info window equals its icon height; the end marker below
        // reuses the same height.
        p_guiji_start.putInt("yoff",start_b.getHeight());
        BitmapDescriptor bd_s = BitmapDescriptorFactory.fromBitmap(start_b);//标记点
        OverlayOptions mg_guiji_s = new MarkerOptions().icon(bd_s).position(polylines.get(0)).extraInfo(p_guiji_start);
        mMoveMarker_Start = (Marker) baiduMap.addOverlay(mg_guiji_s);

        //3、终点
        GuiJiDianBean.JsonBean data_end = guijiData.get(guijiData.size() - 1);
        Bundle p_guiji_end = new Bundle();
        p_guiji_end.putString("p",data_end.getGpsTime() + " " + LiTianUtil.getContentString(getApplicationContext(),R.string.shisu) + ":" + data_end.getSpeed() + "KM");
        p_guiji_end.putInt("yoff",start_b.getHeight());
        BitmapDescriptor bd_e = BitmapDescriptorFactory.fromResource(R.drawable.zhongdian_ico);
        OverlayOptions mg_guiji_e = new MarkerOptions().icon(bd_e).position(polylines.get(polylines.size() - 1)).extraInfo(p_guiji_end);
        mMoveMarker_End = (Marker) baiduMap.addOverlay(mg_guiji_e);

        //2、画轨迹线
        OverlayOptions ooPolyline = new PolylineOptions().points(polylines).width(10).color(LiTianUtil.getContentColor(this,R.color.zhu));
        mVirtureRoad = (Polyline) baiduMap.addOverlay(ooPolyline);
        //3、移动的point
        icoBimap = BitmapFactory.decodeResource(getResources(), R.drawable.new_xsz_location_ico);
        BitmapDescriptor bd0 = BitmapDescriptorFactory.fromBitmap(icoBimap);
        // Flat, centre-anchored car marker at the first point. Its rotation needs a following
        // point, so a one-point track starts at 0 degrees instead of calling getAngle(0), which
        // would throw.
        OverlayOptions ooB = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(bd0).
                position(polylines.get(0)).rotate(polylines.size() > 1 ? (float) getAngle(0) : 0);
        mMoveMarkey = (Marker) baiduMap.addOverlay(ooB);
        //先移动到第一个点
        MyLocationData myLocationData = new MyLocationData.Builder().latitude(polylines.get(0).latitude).longitude(polylines.get(0).longitude).build();
        baiduMap.setMyLocationData(myLocationData);

        //4、显示整大框框
        latLngBounds = builder.build();
        // The maximum is size - 1, so progress values 0 to size - 1 map one-to-one onto point
        // indices.
        mSeekBar.setMax(polylines.size() - 1);
        mSeekBar.setProgress(currentIndex);

    }

    /**
     * Shows p in the single reusable info-window view at latLng; yoff is in pixels, and negative
     * values place the window above the point.
     */
    public void showWindowTitle(String p,LatLng latLng,int yoff){
        if (p == null)
            return;
        infoWindowText.setText(p);
        infoWindow = new InfoWindow(infoWindowView,latLng,yoff);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Starts the location layer in NORMAL mode with the car icon; playback later switches it to
     * FOLLOWING.
     */
    private void initBaidu() {
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);


        carLocation_ico = BitmapDescriptorFactory.fromResource(R.drawable.kongbaidian);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true,
                carLocation_ico));
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * Besides binding views, resets the static speed settings to the 1x values (26 ms, 0.000032
     * degrees), since they keep their last values from an earlier instance.
     */
    private void initView() {
        mapView = findViewById(R.id.activity_gui_ji_hui_fang_mapview);
        txt_cph = findViewById(R.id.activity_gui_ji_hui_fang_cph);
        txt_hctime  = findViewById(R.id.activity_gui_ji_hui_fang_time) ;
        txt_speed  = findViewById(R.id.activity_gui_ji_hui_fang_speed);

        infoWindowView = LayoutInflater.from(this).inflate(R.layout.guiji_infowindowview,null);
        infoWindowText = infoWindowView.findViewById(R.id.guiji_infowindowview_txt);

        mSeekBar = findViewById(R.id.activity_gui_ji_hui_fang_seekBar);
        TIME_INTERVAL = 26;
        DISTANCE = 0.000032;
        playSpeed = 1;

    }


    public void finshActivity(View view){
        finish();
    }
    /**
     * Toggles playback. On the first start only, if the zoom is 15 or less the camera animates to
     * the current point at zoom 15; later starts keep the user's zoom.
     */
    public void onPlay(View view){
        //播放与否
        if (isStartMove){
            //暂停
            stopMoveLooper();
        }else {
            if (isNo1Play){
                isNo1Play = false;//一开始播放的话，就先移动到指定位置
                List<LatLng> latLngS = mVirtureRoad.getPoints();
                if (latLngS != null && latLngS.size() >= 1) {
                    //判断当前缩放级别，不是移动相机了
                    if (baiduMap.getMapStatus().zoom <= 15) {
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(mVirtureRoad.getPoints().get(currentIndex), 15);
                        baiduMap.animateMapStatus(mapStatusUpdate);
                    }
                }
            }
            startMoveLooper();
        }
    }

    private boolean isNo1Play = true;
    /**
     * Restarts from the first point. isBreakMove makes a running segment stop and keep index 0
     * instead of incrementing. If no segment is running, the flag waits to be used up by the next
     * segment.
     */
    public void onRebroadcast(View view){
        //重新播放
        currentIndex = 0;
        isBreakMove = true;
        // The marker and camera are only reset when there is more than one point; the index is
        // reset in any case.
        if(polylines != null && polylines.size() > 1){
            LatLng now = polylines.get(0);
            mMoveMarkey.setPosition(now);
            MyLocationData myLocationData = new MyLocationData.Builder().
                    latitude(now.latitude).
                    longitude(now.longitude).
                    build();
            baiduMap.setMyLocationData(myLocationData);
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(now);
            baiduMap.setMapStatus(status);
        }
        // When playback is already running, the thread picks up index 0 on its own; otherwise
        // playback is started.
        if (!isStartMove)
            startMoveLooper();
    }

    /**
     * Marks playback as running and switches the button to the stop state. After 500 ms it calls
     * moveLooper, which starts a thread only if none is alive, and switches the map to FOLLOWING.
     */
    public void startMoveLooper(){
        ImageView playico = findViewById(R.id.activity_gui_ji_hui_fang_playico) ;
        TextView playtxt = findViewById(R.id.activity_gui_ji_hui_fang_playtxt) ;
        isStartMove = true;
        isStopMove = false;
        playico.setImageResource(R.drawable.stop_ico);
        playtxt.setText(getString(R.string.playstop));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (baiduMap == null || mapView == null)
                    return;
                moveLooper();
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                        true,
                        carLocation_ico));
            }
        },500);
    }
    /**
     * Pauses: isStartMove stops new segments, isStopMove holds the segment in progress in place,
     * and NORMAL mode stops the map from following. The thread stays alive, so startMoveLooper
     * resumes it where it paused.
     */
    public void stopMoveLooper(){
        ImageView playico = findViewById(R.id.activity_gui_ji_hui_fang_playico) ;
        TextView playtxt = findViewById(R.id.activity_gui_ji_hui_fang_playtxt) ;
        isStartMove = false;
        isStopMove = true;
        playico.setImageResource(R.drawable.pay_ico);
        playtxt.setText(getString(R.string.play));
        //停止跟踪位置
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true,
                carLocation_ico));
    }
    /**
     * Cycles 1x, 2x, 3x and back to 1x by changing both the step sleep and the step length: 12 ms
     * and 0.000038 degrees, then 10 ms and 0.000041 degrees, then 23 ms and 0.000032 degrees. The
     * playback thread reads the sleep on every step and the length at each segment start.
     */
    public void onPlaySeppd(View view){
        ImageView ima = findViewById(R.id.activity_gui_ji_hui_fang_playspeedico);
        switch (playSpeed){
            case 1:
                TIME_INTERVAL = 12;
                DISTANCE = 0.000038;
                ima.setImageResource(R.drawable.play_speed_2x_ico);
                playSpeed = 2;
                break;
            case 2:
                TIME_INTERVAL = 10;
                DISTANCE = 0.000041;
                 ima.setImageResource(R.drawable.play_speed_3x_ico);

                playSpeed = 3;
                break;
            case 3:
                TIME_INTERVAL = 23;
                DISTANCE = 0.000032;
                ima.setImageResource(R.drawable.play_speed_1x_ico);

                playSpeed = 1;
                break;
        }
    }





    /**
     * 获得图标角度
     */
    private double getAngle(int startIndex) {
        // Needs a following point; initData calls it only when the track has more than one point.
        if ((startIndex + 1) >= mVirtureRoad.getPoints().size()) {
            // getAngle(int) and getSlope(int) both need a point after startIndex, so they throw on
            // the last index.
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mVirtureRoad.getPoints().get(startIndex);
        LatLng endPoint = mVirtureRoad.getPoints().get(startIndex + 1);
        return getAngle(startPoint, endPoint);
    }

    /**
     * Marker rotation in degrees from the segment direction. Equal longitudes give 0 when latitude
     * rises and 180 otherwise; any other segment uses atan of the slope.
     */
    private double getAngle(LatLng startPoint, LatLng endPoint) {
        double slope = getSlope(startPoint, endPoint);
        if (slope == Double.MAX_VALUE) {
            if (endPoint.latitude > startPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // Adds 180 when longitude decreases (heading westward), so that atan's range of
        // -90..90 covers all four directions.
        if (endPoint.longitude < startPoint.longitude) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        // Converts radians to degrees and shifts by -90. For example, start (0,0) to end (1,1) has
        // slope 1, atan 45, result -45; to end latitude 1, longitude -1 the slope is -1, atan -45,
        // plus 180 gives 45.
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }


    /**
     * 根据点和斜率算取截距
     */
    private double getInterception(double slope, LatLng point) {

        // Intercept b of the line latitude = slope * longitude + b through point; moveLooper uses
        // it to get the longitude for each stepped latitude.
        double interception = point.latitude - slope * point.longitude;
        return interception;
    }

    /**
     * 算取当前角度的斜率
     */
    private double getSlope(int startIndex) {
        if ((startIndex + 1) >= mVirtureRoad.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mVirtureRoad.getPoints().get(startIndex);
        LatLng endPoint = mVirtureRoad.getPoints().get(startIndex + 1);
        return getSlope(startPoint, endPoint);
    }

    /**
     * 算取斜率
     */
    private double getSlope(LatLng startPoint, LatLng endPoint) {

        // Double.MAX_VALUE marks a north-south segment (equal longitudes), where the slope would
        // divide by zero; the callers test for this value before using the slope.
        if (endPoint.longitude == startPoint.longitude) {
            return Double.MAX_VALUE;
        }
        // Slope is the change in latitude per degree of longitude.
        double slope = ((endPoint.latitude - startPoint.latitude) / (endPoint.longitude - startPoint.longitude));
        return slope;

    }
    /**
     * 计算每次移动的距离
     */
    private double getXMoveDistance(double slope) {
        // Despite the name, the result is a latitude step. For a north-south segment the whole
        // DISTANCE goes into latitude.
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        // DISTANCE times |slope| / sqrt(1 + slope²) is the latitude part of a step of length
        // DISTANCE along the line. For example, slope 1 and DISTANCE 0.000032 give about
        // 0.0000226; slope 0 gives 0, which is why segments with equal latitudes are jumped, not
        // stepped.
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }
    private int loadMapCounter = 15;//计数达到阈值时刷新一次地图跟随
    /**
     * 循环进行移动逻辑
     */
    public void moveLooper() {
        // The lock and the isPlay check together allow only one playback thread even if moveLooper
        // is called again while it runs.
        synchronized(this){
            if (isPlay)
                return;
            isPlay = true;
            new Thread() {
                @Override
                public void run() {
                    // The thread runs until the end of the track or onDestroy clears isPlay; while
                    // paused it keeps looping and waits for isStartMove.
                    while (isPlay) {
                        if (isStartMove){
                            // Once currentIndex passes the last point, the else branch ends
                            // playback.
                            if ((currentIndex) < mVirtureRoad.getPoints().size()) {
                                final GuiJiDianBean.JsonBean data = guijiData.get(currentIndex);

                                final LatLng startPoint = mVirtureRoad.getPoints().get(currentIndex);
                                final LatLng endPoint;
                                //判断当前是不是最后一个
                                if (currentIndex == mVirtureRoad.getPoints().size() - 1){
                                    endPoint = mVirtureRoad.getPoints().get(currentIndex);
                                }
                                else {
                                    endPoint = mVirtureRoad.getPoints().get(currentIndex + 1);
                                }
                                // Each segment first posts the marker at its start point, then the
                                // rotation, speed, time, location and SeekBar update.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mapView == null || baiduMap == null)
                                            return;
                                        mMoveMarkey.setPosition(startPoint);
                                    }
                                });
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //设置数据，图标旋转
                                        if (mapView == null || baiduMap == null)
                                            return;
                                        int speed = Integer.parseInt(data.getSpeed() + "");
                                        if (speed >= 60 && speed < 90){
                                            txt_speed.setTextColor(LiTianUtil.getContentColor(getApplicationContext(), R.color.dianzui));
                                        }
                                        else if (speed >= 90){
                                            txt_speed.setTextColor(LiTianUtil.getContentColor(getApplicationContext(), R.color.shenhong));
                                        }else {
                                            txt_speed.setTextColor(LiTianUtil.getContentColor(getApplicationContext(), R.color.biaozhunlv));
                                        }
                                        mMoveMarkey.setRotate((float) getAngle(startPoint, endPoint));
                                        //移动位置
                                        mMoveMarkey.setPosition(startPoint);
                                        baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(startPoint.latitude).longitude(startPoint.longitude).build());
                                        txt_speed.setText(speed + "KM");
                                        txt_hctime.setText(data.getGpsTime());
                                        // Reads currentIndex when the runnable runs on the main
                                        // thread, which may already be the next index.
                                        mSeekBar.setProgress(currentIndex);
                                        LiTianLog.e(getApplicationContext(),"播放更改位置0");
                                    }
                                });
                                // Segments longer than 5000 m, and east-west segments that the
                                // latitude stepping cannot follow, are jumped, not animated: the marker
                                // lands on the end point and the loop moves to the next index. A
                                // pending isBreakMove is used up here instead of advancing.
                                if (DistanceUtil.getDistance(startPoint, endPoint) > 5000
                                        || (startPoint.latitude == endPoint.latitude && startPoint.longitude != endPoint.longitude)) {
                                    if (isBreakMove)
                                        isBreakMove = false;
                                    else
                                        currentIndex++;
                                    //结束点比较远的话跳过
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mapView == null || baiduMap == null)
                                                return;
                                            mMoveMarkey.setPosition(endPoint);
                                            baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(endPoint.latitude).longitude(endPoint.longitude).build());
                                        }
                                    });
                                    continue;
                                }
                                // For segments that are stepped, the line is written as latitude =
                                // slope * longitude + intercept, and the step sign follows the
                                // direction of travel.
                                double slope = getSlope(startPoint, endPoint);
                                // 是不是正向的标示（向上设为正向）
                                boolean isYReverse = (startPoint.latitude > endPoint.latitude);
                                double intercept = getInterception(slope, startPoint);
                                double xMoveDistance = isYReverse ? getXMoveDistance(slope) : -1 * getXMoveDistance(slope);


                                //按播放速度决定多少段后刷新一次地图跟随
                                int circulateAll = 8;
                                if (playSpeed == 1)
                                    circulateAll = 8;
                                else
                                    circulateAll = 6;
                                // The counter starts at 15, so the first segment already triggers
                                // a refresh. After that it triggers every 9 segments at 1x and
                                // every 7 at faster speeds.
                                if (loadMapCounter >= circulateAll){
                                    yanshiLoadMap(2000);
                                    loadMapCounter = 0;
                                }else {
                                    loadMapCounter++;
                                }
                                //移动点
                                LatLng templatLng = startPoint;
                                // The loop runs while j has not passed the end latitude.
                                // Northbound, j ≤ end; southbound, j > end. xMoveDistance is
                                // negative northbound, so j - xMoveDistance rises; positive
                                // southbound, so j falls.
                                for (double j = startPoint.latitude;
                                     !((j > endPoint.latitude) ^ isYReverse);
                                     ) {
                                    LatLng tempPoint;
                                    if (slope != Double.MAX_VALUE) {
                                        // Solves the line for longitude at latitude j; north-south
                                        // segments keep the start longitude.
                                        tempPoint = new LatLng(j, (j - intercept) / slope);
                                    } else {
                                        tempPoint = new LatLng(j, templatLng.longitude);
                                    }
                                    final LatLng finalTempPoint = tempPoint;

                                    // A seek, restart or destroy stops the stepping at once; the
                                    // flag is used up after the loop.
                                    if (isBreakMove){
                                        LiTianLog.e(getApplicationContext(),"跳出移动循环");
                                        break;
                                    }
                                    LiTianLog.e(getApplicationContext(),"玄幻中");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mapView == null || baiduMap == null && !isStartMove)
                                                return;
                                            mMoveMarkey.setPosition(finalTempPoint);
                                            LiTianLog.e(getApplicationContext(),"播放更改位置");
                                            baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(finalTempPoint.latitude).longitude(finalTempPoint.longitude).build());
                                        }
                                    });
                                    // The sleep sets the step rate: at 1x, 0.000032 degrees every
                                    // 26 ms.
                                    try {
                                        Thread.sleep(TIME_INTERVAL);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    //暂停时不前进，只等待
                                    if (!isStopMove)
                                        j = j - xMoveDistance;
                                     else {
                                        // While paused, j is left unchanged and the loop waits 500
                                        // ms per pass until playback resumes or is broken off.
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                LiTianLog.e(getApplicationContext(),"移动循环结束");

                                // After a segment either a pending break is used up, keeping the
                                // index set by the seek or restart, or the thread moves to the
                                // next point.
                                if (isBreakMove)
                                    isBreakMove = false;
                                else
                                    currentIndex++;
                            } else {
                                //结束
                                isPlay = false;
                                // End of track: the thread exits and the index returns to 0, so
                                // the next play press starts a new thread from the first point.
                                // The posted runnable resets the button and map mode.
                                currentIndex = 0;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (baiduMap == null || mapView == null)
                                            return;
                                        LiTianUtil.showToast(getApplication(),getString(R.string.playend),0);
                                        isStartMove = false;
                                        ImageView playico = findViewById(R.id.activity_gui_ji_hui_fang_playico);
                                        TextView playtxt = findViewById(R.id.activity_gui_ji_hui_fang_playtxt);
                                        playico.setImageResource(R.drawable.pay_ico);
                                        playtxt.setText(getString(R.string.play));
                                        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                                                true,
                                                carLocation_ico));
                                    }
                                });
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Returns true only for even numbers other than 0. 0, 1 and -1 give false because num / 2 is
     * 0; for example, 4 gives 2, and 4 - 4 = 0, so true.
     */
    public boolean isEven(int num) {
        if (num == 0)
            return false;
        int yushu = num / 2;
        if (yushu == 0)
            return false;
        if (num - yushu * 2 == 0 )
            return true;
        else
            return false;
    }


    /**
     * Briefly switches to NORMAL and, after yanshis milliseconds, back to FOLLOWING if playback
     * still runs and no finger is down, which moves the map back to the car. It does nothing while
     * a touch or a delayed restore is pending.
     */
    public void yanshiLoadMap(int yanshis){
        //更新底图
        if (touchSou && baiduMap != null && mapView != null && touchSouNum == 0) {
            baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    carLocation_ico));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (baiduMap == null || mapView == null)
                        return ;
                    //延时后更改回车位置
                    if (touchSou && isStartMove)
                        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                                true,
                                carLocation_ico));
                }
            },yanshis);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to be told about the activity's lifecycle so the map can resume and pause
        // rendering with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Leaving the screen pauses playback, and it stays paused after returning.
        stopMoveLooper();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        // Nulling the map references makes every posted runnable return early. Clearing isPlay
        // ends the playback thread's outer loop, and isBreakMove stops any segment in progress on
        // its next step.
        super.onDestroy();
        mapView.onDestroy();
        baiduMap.clear();
        baiduMap = null;
        mapView = null;
        isPlay = false;
        isBreakMove = true;
    }





}
