/*
 * Shows one vehicle live on a Baidu map. The car's coordinates feed the map's location layer and a
 * custom marker whose bitmap combines the car icon, plate and colour-coded speed; the phone's own
 * fix is a separate marker. A Timer started in onResume polls the car every 8 seconds and posts
 * each result to the main-thread handler, which redraws the marker and refreshes the info panel
 * and the address. The mode in wztype (follow car, free view, follow phone) decides whether the
 * location layer is in FOLLOWING mode; touches and zoom buttons pause following, and delayed
 * handler callbacks restore it.
 */
package com.example.litiangpsw_android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.CarBean;
import com.example.litiangpsw_android.bean.DaysBean;
import com.example.litiangpsw_android.bean.ListCarBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Car_Mode;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litianlibray.LiTianLog;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.linphone.activity.ExtGpsActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.MD5Utils;
import org.linphone.utils.TTSUtils;
import org.linphone.utils.ToastUtils;

/**
 * 车辆监控地图
 */
public class Acvitity_VehicleMonitoring extends BaseActivity {

    /**
     * Progress spinner shown by onMore and onClickGjCx while their 800 ms delayed launch is
     * pending; that delayed callback dismisses it.
     */
    private SweetAlertDialog sweetAlertDialog;

    /**
     * Icon passed to every MyLocationConfiguration built here. The location layer, which this
     * screen feeds with the car's coordinates rather than the phone's, draws with this resource.
     */
    private BitmapDescriptor carnew_location_ico;
    private BaiduMap baiduMap;
    private MapView mapView;
    /**
     * FOLLOWING keeps the map centered on the location data, which here is the car; NORMAL lets
     * the user pan freely. initView sets it before initBaiduMap reads it.
     */
    private MyLocationConfiguration.LocationMode locationMode;//默认 模式
    /**
     * Zoom level used when initData first centers on the car; the zoom buttons overwrite it with
     * the level they animate to.
     */
    private float zoom = 16;

    private TextView txt_Address;
    private TextView txt_info;
    private Timer timer;
    /**
     * Intent extra key; the caller must put a Parcelable ListCarBean under it for initData.
     */
    public static final String CARDATAKEY = Acvitity_VehicleMonitoring.class.getName() + "CarBean";
    /**
     * Set once in initData and sent with every poll in startTimerRefresh.
     */
    private String carId;//车id
    /**
     * Latest polled car. It stays null until the first successful poll, so the buttons that need
     * it return early or do nothing before then.
     */
    private CarBean carBean;
    /**
     * True between onPause and onResume; the delayed restore after a map touch checks it, so
     * following does not come back while the screen is paused.
     */
    private boolean activityIsPause = false;
    /**
     * Cleared on ACTION_DOWN and set again on ACTION_UP; the delayed follow-restore acts only
     * while it is true.
     */
    private boolean touchSou = true;//地图是否已松开


    String authinfo = null;

    /**
     * The order of the init calls matters: initBaiduMap needs the mapView and locationMode set by
     * initView, and initEvent and initData need baiduMap. The handler is created last, which works
     * because the listeners registered earlier only use it when they fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_monitoring);
        initView();
        initBaiduMap();
        initLocaltion();
        initEvent();
        initData();
        initNavi();
        handler = new Handler();

    }

    /**
     * The starting mode is FOLLOWING, so the map tracks the car as soon as location data arrives.
     */
    private void initView() {
        txt_Address = findViewById(R.id.activity_vehicle_monitoring_address);
        txt_info = findViewById(R.id.activity_vehicle_monitoring_hcsj);
        mapView = findViewById(R.id.activity_vehicle_monitoring_mapview);
        locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
    }

    /**
     * Enables the location layer that this screen uses to show the car, turns on buildings and
     * hides the zoom controls, then installs the shared icon with the current mode.
     */
    private void initBaiduMap() {
        baiduMap = mapView.getMap();
        /**
         *使能定位图层
         */
        baiduMap.setMyLocationEnabled(true);
        /**
         * 在地图中添加建筑物图层
         */
        baiduMap.setBuildingsEnabled(true);
        //不显示缩放控件
        mapView.showZoomControls(false);

        carnew_location_ico = BitmapDescriptorFactory.fromResource(R.drawable.kongbaidian);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));
    }


    /**
     * Finishing runs onPause and onDestroy, which stop location updates, the poll timer and the
     * movement thread.
     */
    public void finshActivity(View view) {
        finish();
    }

    /**
     * Both callbacks run later, on map events, after onCreate has created the handler they may
     * use.
     */
    public void initEvent() {
        //加载服务完成回调
        baiduMap.setOnMapLoadedCallback(() -> {
            // Once the map has been laid out its height is known, so the zoom controls are placed
            // 10 dp from the left and 150 dp above the bottom.
            int height = mapView.getHeight();
            if (baiduMap != null && mapView != null) {
                mapView.setZoomControlsPosition(new Point(LiTianUtil.dip2px(getApplicationContext(), 10), height - LiTianUtil.dip2px(getApplicationContext(), 150)));
            }
        });
        // A touch changes anything only in car-follow mode (wztype 0). A press switches the layer
        // to NORMAL so panning is not pulled back to the car; a release schedules a restore 3.8 s
        // later.
        baiduMap.setOnMapTouchListener((view) -> {
            //跟随车辆模式下 触摸地图时暂停跟随
            if (wztype == 0) {
                switch (view.getAction()) {
                    case MotionEvent.ACTION_DOWN://点中地图
                        touchSou = false;
                        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
                        if (baiduMap == null || mapView == null) {
                            return;
                        }
                        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));
                        break;
                    case MotionEvent.ACTION_UP://松开地图
                        touchSou = true;
                        //稍后恢复跟随
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Each release posts its own runnable. Each one checks the state
                                // when it fires, so it does nothing if a new press is under way,
                                // the mode has changed or the activity is paused.
                                if (wztype == 0 && touchSou && !activityIsPause) {
                                    locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
                                    if (baiduMap == null || mapView == null) {
                                        return;
                                    }
                                    baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));
                                }

                            }
                        }, 3800);
                        break;
                }

            }

        });
    }

    /**
     * 获取跳转该页面时传递的参数相关数据
     */
    public void initData() {
        // getParcelableExtra returns null when the extra is missing. The speed must be an integer
        // string and la/lo must parse as doubles, otherwise parsing throws before the map is
        // centered.
        ListCarBean listCarBean = getIntent().getParcelableExtra(CARDATAKEY);
        carId = listCarBean.getCarID();
        int speed = Integer.parseInt(listCarBean.getSpeed());
        String baiduAddress = listCarBean.getBaiduAddress();
        // A null or empty address leaves the address view as the layout set it.
        if (baiduAddress == null || baiduAddress.equals("")) {//没有地址数据 就不显示地址
        } else {
            txt_Address.setText(listCarBean.getBaiduAddress());
        }
        LatLng mListCar = new LatLng(Double.parseDouble(listCarBean.getLa()), Double.parseDouble(listCarBean.getLo()));
        // Seeding the location layer with the starting point makes the car icon appear before the
        // first poll; the map is then centered there at the zoom field's level.
        MyLocationData locData = new MyLocationData.Builder().latitude(Double.parseDouble(listCarBean.getLa())).longitude(Double.parseDouble(listCarBean.getLo())).build();
        baiduMap.setMyLocationData(locData);
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).target(mListCar).build());
        baiduMap.setMapStatus(status);
    }

    /**
     * Car marker showing the icon, plate and speed. setMapIco creates it the first time and
     * otherwise only changes its icon; setMapIco_v2 replaces it; the movement thread moves it.
     */
    private Marker mMoveMarkey;


    private int markeMaxWidth = 0;
    private int markeMaxHeight = 0;
    int maxHight = 0;//最大高度
    /**
     * This and carIcoHight are written by the most recent drawMarkImage call and read straight
     * after by the setMapIco methods to compute the marker anchor.
     */
    int icoHight = 0;//当前生成的MapIco的高度
    int carIcoHight = 0;//车辆图标的高度

    /**
     * 将监控中的车辆图标和车牌、速度信息加载到一起，生成新的Bitmap
     */
    public Bitmap drawMarkImage(int layoad, String carNum, String speed, float rotate) {
        //如果获取到的车速为0 用上次车速

        if (speed != null && speed.equals("0")) {
            // A speed of "0" is drawn with the previous value, and "0" is stored in its place. For
            // example, with markeSpeed "45" an input of "0" draws 45 and stores "0", so a second
            // "0" in a row draws 0. Any other value is drawn and stored as is.
            String speedJl = speed;//当前车速
            speed = markeSpeed;//上一次速度
            markeSpeed = speedJl;
        } else {
            markeSpeed = speed;
        }
        Bitmap icoBitmap = BitmapFactory.decodeResource(Acvitity_VehicleMonitoring.this.getResources(), layoad);
        int txtSize = LiTianUtil.sp2px(this, 14);//文本大小
        Paint paint = new Paint();
        paint.setColor(LiTianUtil.getContentColor(this, R.color.background));//文本颜色
        paint.setTextSize(txtSize);
        // The icon area markH is 1.3 times the icon height; for a 40 px icon markH is 52. The
        // label box, 22 dp tall, begins 2 dp below it.
        int markH = icoBitmap.getHeight();
        markH = (int) (markH * 1.3);
        int black = LiTianUtil.dip2px(this, 22);
        int dip5 = LiTianUtil.dip2px(this, 5);
        TextPaint textPaint = new TextPaint(paint);
        // The plate text width plus 25 px gives the x where the speed text starts. The speed text
        // width and 5 dp of padding on each side complete the box. Example: plate 100 px and speed
        // 60 px with 5 dp = 10 px gives carWidth 125 and w = 125 + 60 + 20 = 205.
        int carWidth = (int) textPaint.measureText(carNum);
        carWidth += 25;//相对于文本开始绘制的位置
        speed += "km/h";
        int w = carWidth + (int) textPaint.measureText(speed);
        w += dip5 * 2;//距左右边框的值;
        int dip2 = LiTianUtil.dip2px(this, 2);//图标与文本框的间距
        // Text baseline: half the box height below markH, plus half the text size, so the text
        // sits roughly in the middle of the box.
        int diTextY = (black / 2) + markH + (txtSize / 2);///文本y的坐标（基线的y坐标）
        int h = markH + black;
        // The bitmap is 2 px wider than w and 4 dp taller than markH plus the box height, which
        // leaves room for the 2 dp gap and the stroked border.
        Bitmap bitmap = Bitmap.createBitmap(w + 2, h + LiTianUtil.dip2px(this, 4), Bitmap.Config.ARGB_8888);
        if (h > maxHight) {
            maxHight = bitmap.getHeight();
        }
        Canvas canvas = new Canvas(bitmap);


        // Rotating through a matrix returns a new bitmap whose bounds grow at angles that are not
        // right angles, so carIcoHight records the rotated height, not the resource height.
        Bitmap iicc = rotateBimap(icoBitmap, rotate);//创建带有方向的bit
        carIcoHight = iicc.getHeight();
        icoHight = bitmap.getHeight();

        // The icon is centered horizontally at the top. Below it the box is filled with the shadow
        // color, the text is drawn over the fill, and the same rectangle is stroked last as a
        // border.
        canvas.drawBitmap(iicc, w / 2 - iicc.getWidth() / 2, 0, paint);
        RectF rectF_di = new RectF(0, markH + dip2, w, markH + dip2 + black);
        paint.setColor(LiTianUtil.getContentColor(this, R.color.shadow));//灰色阴影（第一层）
        canvas.drawRoundRect(rectF_di, 10, 10, paint);

        paint.setColor(LiTianUtil.getContentColor(this, R.color.white));////文本默认颜色白色


        paint.setTextSize(txtSize);
        //在画布上绘制车牌号
        canvas.drawText(carNum, dip5, diTextY, paint);

        //根据车速设置画笔的颜色
        int sp = Integer.parseInt(speed.substring(0, speed.length() - "km/h".length()));
        // Speed color bands on the parsed integer: below 60, 60 to 89, and 90 or more. For example
        // "75km/h" parses to 75, the middle band. The speed must be an integer before the appended
        // "km/h", or parseInt throws.
        if (sp < 60) {
            paint.setColor(LiTianUtil.getContentColor(this, R.color.biaozhunlv));
        }
        if (sp >= 60 && sp < 90) {
            paint.setColor(LiTianUtil.getContentColor(this, R.color.dianzui));
        }
        if (sp >= 90) {
            paint.setColor(LiTianUtil.getContentColor(this, R.color.shenhong));
        }
        //在画布上绘制车速
        canvas.drawText(speed, carWidth, diTextY, paint);

        paint.setColor(LiTianUtil.getContentColor(this, R.color.font_2));//描边颜色
        RectF rectF = new RectF(0, markH + dip2, w, markH + dip2 + black);
        paint.setStyle(Paint.Style.STROKE);// 设置为空心
        canvas.drawRoundRect(rectF, 10, 10, paint);// 边框
        canvas.save();
        canvas.restore();
        // Wrapping the bitmap in a BitmapDrawable and unwrapping it returns the same bitmap drawn
        // above.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        return drawable.getBitmap();
    }

    /**
     * 设置地图上移动的图标
     */
    public void setMapIco(CarBean carBean) {
        if (baiduMap == null || mapView == null) {
            return;
        }
        // The icon is chosen by comparing the signal string with two localized strings; a null,
        // empty or unmatched value keeps the default icon.
        String xhqd = carBean.getXhqd();
        int layoad = R.drawable.new_location_ico;
        if (xhqd != null && !xhqd.equals("")) {
            if (xhqd.equals(getString(R.string.xhqdqd))) {
                layoad = R.drawable.new_xsz_location_ico;
            } else if (xhqd.equals(getString(R.string.wuxinhao))) {
                layoad = R.drawable.new_wxh_location_ico;
            }
        }
        // The first call creates the marker at ico_Location. Later calls only swap the icon and
        // leave the position alone, so whoever moves the marker, such as the movement thread,
        // keeps control of it.
        if (mMoveMarkey == null) {
            OverlayOptions moveMarkeyOptions =
                    new MarkerOptions().flat(true)
                            .position(ico_Location)
                            .icon(BitmapDescriptorFactory
                                    .fromBitmap(drawMarkImage(layoad, carBean.getCarNO(), carBean.getSpeed(), carFangXiang)));

            if (baiduMap == null || mapView == null) {
                return;
            }
            mMoveMarkey = (Marker) (baiduMap.addOverlay(moveMarkeyOptions));
        } else {
            if (baiduMap == null || mapView == null) {
                return;
            }
            mMoveMarkey.setIcon(BitmapDescriptorFactory.fromBitmap(drawMarkImage(layoad, carBean.getCarNO(), carBean.getSpeed(), carFangXiang)));//设置图标
        }
        // The anchor places the point (carIcoHight - 2) / 2 px from the top of the bitmap on the
        // coordinate, which is near the middle of the rotated icon drawn at y = 0. Example:
        // carIcoHight 50 gives 24 px; with icoHight 120, v is 5 and the anchor y is 0.2. While the
        // heights are unknown, a fixed 0.236 is used.
        if (icoHight > 0 && carIcoHight > 0) {
            int arrowHight = carIcoHight - 2;//减去两个像素得到指向箭头的Y
            float v = icoHight / (arrowHight / 2f);//最终生成图标的高度 除以 车辆图标高度的一半
            if (v == 0) {
                if (baiduMap == null || mapView == null) {
                    return;
                }
                mMoveMarkey.setAnchor(0.5f, 0.236f);
            } else {
                LiTianLog.e(getApplicationContext(), (1 / v) + "");
                if (baiduMap == null || mapView == null) {
                    return;
                }
                mMoveMarkey.setAnchor(0.5f, 1 / v);
            }
        } else {
            if (baiduMap == null || mapView == null) {
                return;
            }
            mMoveMarkey.setAnchor(0.5f, 0.236f);
        }

    }

    /**
     * 设置地图上移动的图标(移除旧图标后重新添加)
     */
    public void setMapIco_v2(CarBean carBean) {
        // Uses the same icon choice and anchor math as setMapIco, but always removes the old
        // marker and adds a new one at ico_Location, so the marker also jumps there. The poll
        // callback uses this form.
        if (baiduMap == null || mapView == null) {
            return;
        }
        String xhqd = carBean.getXhqd();
        int layoad = R.drawable.new_location_ico;
        if (xhqd != null && !xhqd.equals("")) {
            if (xhqd.equals(getString(R.string.xhqdqd))) {
                layoad = R.drawable.new_xsz_location_ico;
            } else if (xhqd.equals(getString(R.string.wuxinhao))) {
                layoad = R.drawable.new_wxh_location_ico;
            }
        }
        // Removing the old marker first keeps a single car marker on the map.
        if (mMoveMarkey != null) {
            mMoveMarkey.remove();
        }
        OverlayOptions moveMarkeyOptions = new MarkerOptions().flat(true)
                .position(ico_Location)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(drawMarkImage(layoad, carBean.getCarNO(), carBean.getSpeed(), carFangXiang)));
        mMoveMarkey = (Marker) (baiduMap.addOverlay(moveMarkeyOptions));

        if (icoHight > 0 && carIcoHight > 0) {
            int arrowHight = carIcoHight - 2;//减去两个像素得到指向箭头的Y
            float v = icoHight / (arrowHight / 2f);//最终生成图标的高度 除以 车辆图标高度的一半
            if (v == 0) {
                if (baiduMap == null || mapView == null) {
                    return;
                }
                mMoveMarkey.setAnchor(0.5f, 0.236f);
            } else {
                LiTianLog.e(getApplicationContext(), (1 / v) + "");
                if (baiduMap == null || mapView == null) {
                    return;
                }
                mMoveMarkey.setAnchor(0.5f, 1 / v);
            }
        } else {
            if (baiduMap == null || mapView == null) {
                return;
            }
            mMoveMarkey.setAnchor(0.5f, 0.236f);
        }

    }

    /**
     * 根据传递的Bitmap进行旋转 degree:度
     */
    public Bitmap rotateBimap(Bitmap b, float degree) {
        // Returns a new bitmap and leaves the input unchanged. A positive angle turns clockwise on
        // Android's y-down canvas, and the last argument turns on filtering.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);// 旋转angle角度
        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);// 新生成btimapb
        return b;
    }

    /**
     * 计算传入的俩个点的斜率
     */
    private double getSlope(LatLng p1, LatLng p2) {

        // Latitude is treated as y and longitude as x. The division runs first; when the
        // longitudes are equal its infinite or NaN result is replaced by Double.MAX_VALUE, the
        // value every caller tests for a north-south line.
        double slope = (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude);

        if (p2.longitude == p1.longitude) {

            slope = Double.MAX_VALUE;

        }
        return slope;

    }

    /**
     * 根据斜率和点得出直线方程的的截据 y=kx+b 返回b
     */
    private double getInterception(double slope, LatLng point1) {

        // b = lat - k * lon; for example the point lat 2, lon 1 with k 3 gives b = -1. For a
        // vertical line the value is meaningless, and the movement loop does not use it in that
        // case.
        return point1.latitude - slope * point1.longitude;

    }

    /**
     * 根据斜率 计算每一步在纬度上移动的距离 (取绝对值 让车辆移动的相对均匀)
     */
    private static final double DISTANCE = 0.00001350;
    /**
     * TIME_INTERVAL is recomputed for every glide as the pause between steps. movetime is the
     * 28000 ms base duration of one glide before the queue-based speed-up divides it. Both fields
     * are static.
     */
    private static int TIME_INTERVAL = 100;
    private static int movetime = 28000;

    /**
     * Each step moves DISTANCE degrees along the line, and this returns the latitude part of that
     * step, DISTANCE * |k| / sqrt(1 + k^2). For k = 1 that is about 0.00000955; a vertical line
     * gets the full DISTANCE.
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * 根据俩个点计算车辆的旋转方向
     */
    private double getAngle(LatLng p1, LatLng p2) {
        // A vertical line gives 0 going north and 180 going south. Otherwise the line angle in
        // degrees is shifted by -90, plus 180 when (Δlat) * k < 0. For non-zero Δlat that product
        // has the sign of Δlon, so the extra 180 applies to westward moves. Example: north-east at
        // k = 1 gives 45 - 90 = -45, which the caller negates to 45.
        double slope = getSlope(p1, p2);//斜率
        if (slope == Double.MAX_VALUE) {
            if (p2.latitude > p1.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        //！！如果(终点纬度 - 起点纬度) * 斜率 小于0 角度需要偏移180度 大于0角度偏移0度
        if ((p2.latitude - p1.latitude) * slope < 0) {
            deltAngle = 180;
        }
        return Math.atan(slope) / Math.PI * 180 + deltAngle - 90;
    }

    /**
     * 轨迹点数据
     */
    class gjdDate {
        /**
         * One queued track point: the target coordinate, the car data to show on arrival, and
         * whether it counts toward the speed-up in startMoveLocation (true by default).
         */
        public LatLng latLng;
        public CarBean carBean;
        public boolean isYouxiao = true;//是否为有效点

        public gjdDate(LatLng latLng, CarBean carBean) {
            this.latLng = latLng;
            this.carBean = carBean;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public CarBean getCarBean() {
            return carBean;
        }

        public void setCarBean(CarBean carBean) {
            this.carBean = carBean;
        }

        public boolean isYouxiao() {
            return isYouxiao;
        }

        public void setYouxiao(boolean youxiao) {
            isYouxiao = youxiao;
        }
    }

    /**
     * The movement thread takes index 0 as its next target and removes it once handled;
     * stopMoveLocation swaps in a new empty list.
     */
    private ArrayList<gjdDate> guiJiDianData = new ArrayList();//轨迹点数据
    private LatLng dqLatLng;//当前车辆位置坐标
    /**
     * Where the marker is drawn. Each glide starts here and advances it step by step; each poll
     * overwrites it with the reported position.
     */
    private LatLng ico_Location;//当前图标位置坐标
    /**
     * Set inside the movement thread and cleared when it exits; startMoveLocation checks it so it
     * only re-arms isMoveLocation while a thread is running.
     */
    private boolean moveLocationThreadIsRun = false;//车辆移动的线程是否在运行
    /**
     * Clearing this makes the movement thread return at its next check, including between
     * animation steps.
     */
    private boolean isMoveLocation = true;//是否继续移动车辆图标
    /**
     * Degrees passed to rotateBimap for the marker, set from the polled direction value or from
     * getAngle during a glide.
     */
    private float carFangXiang = 0;//车辆图标的旋转角度

    /**
     * 开启线程 让车辆图标沿轨迹点依次移动
     */
    public void startMoveLocation() {
        // If a movement thread is already running, this only re-arms the flag instead of starting
        // another thread.
        if (moveLocationThreadIsRun) {
            isMoveLocation = true;
            return;
        }
        // Each pass handles the head of the queue: with no points it sleeps 2 s, otherwise it
        // measures the distance from the marker to the head point and picks one of four cases.
        new Thread(() -> {
            moveLocationThreadIsRun = true;
            isMoveLocation = true;
            LiTianLog.e(getApplicationContext(), guiJiDianData.size() + "moveThreadStart");
            while (isMoveLocation) {
                if (!isMoveLocation) {
                    moveLocationThreadIsRun = false;
                    LiTianLog.e(getApplication(), "moveThreadEnd");
                    return;
                }
                //如果数量小于1
                if (guiJiDianData.size() < 1) {
                    // An empty queue is checked again every 2 s instead of in a busy loop.
                    try {
                        LiTianLog.e(getApplication(), "nodata ThreadSleep 2000");
                        Thread.sleep(2000);
                        continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {//有多个点
                    if (!isMoveLocation) {
                        moveLocationThreadIsRun = false;
                        LiTianLog.e(getApplication(), "moveThreadEnd");
                        return;
                    }
                    LiTianLog.e(getApplicationContext(), "轨迹点数量:" + guiJiDianData.size());
                    // The glide starts at the marker's current position, so consecutive points
                    // join up. Each poll and each finished glide assign ico_Location.
                    LatLng old_Location = ico_Location;//图标
                    LatLng end_Location = null;

                    CarBean end_CarBean = null;
                    // Only the read of the head is locked. The point is removed after it has been
                    // handled, so points queued meanwhile wait behind it.
                    synchronized (guiJiDianData) {
                        if (guiJiDianData.size() < 1) {
                            continue;
                        }
                        end_Location = guiJiDianData.get(0).latLng;//结束点
                        end_CarBean = guiJiDianData.get(0).carBean;
                    }

                    // A head point with a null coordinate or car data makes the thread return.
                    if (end_Location == null || end_CarBean == null) {
                        return;
                    }
                    // DistanceUtil gives meters. Under 5 m only the icon and panel refresh; over
                    // 3000 m or under 20 m the marker jumps, with one line drawn; from 20 to 3000
                    // m it glides. The 3000 m test runs before the 20 m test, and anything under 5
                    // m never reaches either.
                    double juli = DistanceUtil.getDistance(old_Location, end_Location);
                    //距离小于5 只更新图标
                    if (juli < 5) {
                        LiTianLog.e(getApplicationContext(), "juli<5  juli:" + juli);
                        // The marker position and ico_Location stay as they were; only the icon
                        // and the panel change.
                        setMapIco(end_CarBean);
                        if (guiJiDianData.size() >= 1) {
                            guiJiDianData.remove(0);
                        }
                        handelUpCarDate(end_CarBean);
                        continue;
                    }
                    if (juli > 3000) {
                        LiTianLog.e(getApplicationContext(), "juli>2000 juli:" + juli);
                        drawPolylines(old_Location, end_Location);
                        // Direction from the car record: -(8 - d * 45). For example d = "2" gives
                        // -(8 - 90) = 82 degrees. The value must parse as a double.
                        carFangXiang = -(float) (8 - Double.parseDouble(end_CarBean.getDirection()) * 45);
                        setMapIco(end_CarBean);
                        LatLng latLng = end_Location;
                        MyLocationData locData = new MyLocationData.Builder().latitude(latLng.latitude).longitude(latLng.longitude).build();
                        if (baiduMap != null && mapView != null) {
                            baiduMap.setMyLocationData(locData);//移动图标
                        }

                        // setMapIco just above creates the marker if it did not exist yet.
                        mMoveMarkey.setPosition(end_Location);
                        ico_Location = end_Location;
                        if (guiJiDianData.size() >= 1) {
                            guiJiDianData.remove(0);
                        }
                        handelUpCarDate(end_CarBean);
                        continue;
                    }
                    // Short hops under 20 m use the same jump as long ones rather than a glide of
                    // only a few steps.
                    if (juli < 20) {
                        LiTianLog.e(getApplicationContext(), "juli<100  juli:" + juli);
                        drawPolylines(old_Location, end_Location);
                        carFangXiang = -(float) (8 - Double.parseDouble(end_CarBean.getDirection()) * 45);
                        setMapIco(end_CarBean);
                        LatLng latLng = end_Location;
                        MyLocationData locData = new MyLocationData.Builder().latitude(latLng.latitude).longitude(latLng.longitude).build();
                        if (baiduMap != null && mapView != null) {
                            baiduMap.setMyLocationData(locData);//移动图标
                        }
                        mMoveMarkey.setPosition(end_Location);
                        ico_Location = end_Location;
                        if (guiJiDianData.size() >= 1) {
                            guiJiDianData.remove(0);
                        }
                        handelUpCarDate(end_CarBean);
                        continue;
                    }


                    LiTianLog.e(getApplicationContext(), "juli>10&&<2000  juli:" + juli);

                    // Glide setup: turn toward the target, put the marker back at the start and
                    // refresh the panel. It is skipped once onDestroy has nulled mapView or
                    // movement has been stopped.
                    if (mapView != null && baiduMap != null && isMoveLocation) {//还未被摧毁
                        //初始设置  设置方向为斜率
                        carFangXiang = -(float) getAngle(old_Location, end_Location);
                        setMapIco(end_CarBean);
                        mMoveMarkey.setPosition(old_Location);
                        LatLng latLng = old_Location;
                        MyLocationData locData = new MyLocationData.Builder().latitude(latLng.latitude).longitude(latLng.longitude).build();
                        if (baiduMap != null && mapView != null) {
                            baiduMap.setMyLocationData(locData);//移动图标
                        }
                        handelUpCarDate(end_CarBean);
                    }
                    // Line setup: slope, direction and intercept. xMoveDistance is positive when
                    // heading south, so subtracting it lowers the latitude, and negative when
                    // heading north.
                    double slope = getSlope(old_Location, end_Location);// 斜率 如果没有斜率 则为垂直线
                    boolean isReduce = true;//车辆是否应该减 纬度
                    if (old_Location.latitude > end_Location.latitude) { // 是否往低处移动
                        isReduce = true;
                    } else {
                        isReduce = false;
                    }
                    double intercept = getInterception(slope, old_Location);//截据
                    //纬度移动的距离
                    double xMoveDistance = isReduce ? getXMoveDistance(slope) : -1 * getXMoveDistance(slope);
                    List<Overlay> polyLines = new ArrayList<>();//绘制的所有线的集合
                    double startLatitude = old_Location.latitude;
                    int dot = 0;
                    // A dry run counts the steps the real loop will take. At entry the start's
                    // side of the end always matches isReduce, so the condition holds and dot is
                    // at least 1; the loop runs while the latitude is still on the starting side
                    // of the end.
                    while (!((startLatitude > end_Location.latitude) ^ isReduce)) {
                        startLatitude -= xMoveDistance;
                        dot++;
                    }
                    LiTianLog.e(getApplicationContext(), "移动的经纬度点数量:" + dot);
                    // Counts the valid queued points, including the one being moved to now.
                    int youxiaoNum = 0;//缓存中的有效轨迹点数量
                    synchronized (guiJiDianData) {
                        for (int i = 0; i < guiJiDianData.size(); i++) {
                            if (guiJiDianData.get(i).isYouxiao()) {
                                youxiaoNum++;
                            }
                        }
                    }
                    //根据缓存数量调节移动总时间 结合点的数量算出每一步的间隔
                    int pinlv = movetime;
                    // Speed-up from the valid count: 2 halves 28000 ms, 3 or 4 divide it by 3, 5
                    // or more by 5, and 0 or 1 leave it at 28000. Example: 3 valid points and 200
                    // steps give 9333 / 200 = 46 ms per step.
                    if (youxiaoNum > 1 && youxiaoNum < 3) {
                        pinlv /= 2;
                        LiTianLog.e(getApplication(), "有效移动轨迹缓存在2个 根据缓存数量调节  车辆图标移动速度 调解后时间:pinlv:" + pinlv);
                    } else if (youxiaoNum >= 3 && youxiaoNum < 5) {
                        pinlv /= 3;
                        LiTianLog.e(getApplication(), "有效移动轨迹缓存在3-4个 根据缓存数量调节  车辆图标移动速度 调解后时间:pinlv:" + pinlv);
                    } else if (youxiaoNum >= 5) {
                        pinlv /= 5;
                        LiTianLog.e(getApplication(), "有效移动轨迹缓存在5个或以上 根据缓存数量调节  车辆图标移动速度 调解后时间:pinlv:" + pinlv);
                    }
                    // Integer division, so a glide with more steps than pinlv milliseconds waits 0
                    // ms per step.
                    TIME_INTERVAL = pinlv / dot;

                    try {
                        // One-second pause before the glide begins.
                        Thread.sleep(1000);//等待1秒 再移动
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //循环绘制
                    double startLatitude2 = old_Location.latitude;
                    // Each step finds the point on the line at the current latitude: longitude =
                    // (lat - b) / k, or the start longitude for a vertical line. It then draws a
                    // segment from the last marker position to that point, moves the marker and
                    // the location layer, and waits TIME_INTERVAL.
                    while (!((startLatitude2 > end_Location.latitude) ^ isReduce)) {
                        if (!isMoveLocation) {
                            moveLocationThreadIsRun = false;
                            LiTianLog.e(getApplication(), "moveThreadEnd");
                            return;
                        }
                        // lastlatlng keeps the glide start, so old_Location only holds the new
                        // point during one step and is restored afterwards.
                        LatLng lastlatlng = old_Location;
                        if (slope != Double.MAX_VALUE) {
                            old_Location = new LatLng(startLatitude2, (startLatitude2 - intercept) / slope);//设为下一个新的坐标点
                        } else {
                            old_Location = new LatLng(startLatitude2, lastlatlng.longitude);//设为下一个新的坐标点
                        }

                        if (mapView != null && baiduMap != null && isMoveLocation) {//还未被摧毁
                            // Step segments are collected in polyLines so they can all be removed
                            // when the glide ends.
                            Overlay overlay = drawPolylines(this.ico_Location, old_Location);
                            if (overlay != null) {
                                polyLines.add(overlay);
                            }
                            mMoveMarkey.setPosition(old_Location);
                            this.ico_Location = old_Location;
                            MyLocationData locData = new MyLocationData.Builder().latitude(old_Location.latitude).longitude(old_Location.longitude).build();
                            baiduMap.setMyLocationData(locData);//移动图标
                        }
                        try {
                            Thread.sleep(TIME_INTERVAL);//移动间隔时间
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        startLatitude2 -= xMoveDistance;//减去要减去的纬度
                        // Restoring means old_Location is the glide start again once the loop
                        // ends.
                        old_Location = lastlatlng;
                    }
                    // This single segment spans the whole glide from start to end and is not added
                    // to polyLines, so it stays after the step segments are removed. ico_Location
                    // is set to the exact end point even though the marker rests at the last step.
                    drawPolylines(old_Location, end_Location);

                    this.ico_Location = end_Location;
                    LiTianLog.e(getApplication(), "moveCarEnd");
                    //移动结束 删除所有绘制的线
                    for (int i = 0; i < polyLines.size(); i++) {
                        polyLines.get(i).remove();
                    }
                    polyLines.clear();
                    // A stop request that arrives during cleanup ends the thread before the head
                    // point is dropped.
                    if (!isMoveLocation) {
                        moveLocationThreadIsRun = false;
                        LiTianLog.e(getApplication(), "moveThreadEnd");
                        return;
                    }
                    // Only a finished glide removes the head here; the short-distance and jump
                    // branches remove their point themselves.
                    if (guiJiDianData.size() >= 1) {
                        guiJiDianData.remove(0);
                    }
                }


            }
            // Reached when the loop condition finds isMoveLocation cleared.
            moveLocationThreadIsRun = false;
            LiTianLog.e(getApplicationContext(), guiJiDianData.size() + "moveThreadEnd");
        }).start();
    }

    /**
     * Draws a 10 px line in the zhu color and returns the overlay so callers can remove it later.
     * It returns null when either point is null, the map is gone or movement has been stopped.
     */
    public Overlay drawPolylines(LatLng old_Location, LatLng end_Location) {
        if (old_Location != null && end_Location != null) {
            if (mapView == null) {
                return null;
            }
            if (baiduMap == null || !isMoveLocation) {
                return null;
            }
            List<LatLng> points = new ArrayList<LatLng>();

            points.add(old_Location);
            points.add(end_Location);
            //设置折线的属性
            OverlayOptions mOverlayOptions = new PolylineOptions()
                    .width(10)
                    .color(LiTianUtil.getContentColor(getApplication(), R.color.zhu))
                    .points(points);
            //在地图上绘制折线
            if (baiduMap != null) {
                return baiduMap.addOverlay(mOverlayOptions);
            } else {
                LiTianLog.e(getApplicationContext(), "baiduMap==null");
            }

        }
        return null;
    }

    /**
     * The running thread reads the field again on each access, so after the swap it finds the new
     * empty list.
     */
    public void stopMoveLocation() {
        isMoveLocation = false;
        if (guiJiDianData != null) {
            guiJiDianData = null;
            guiJiDianData = new ArrayList<>();
        }

    }

    /**
     * Partial wake lock taken in onResume the first time and released only in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Phone position from the location client in bd09ll; null until the first fix. It is the start
     * of navigation and the center in phone-follow mode.
     */
    private LatLng myLocation;
    /**
     * Marker for the phone, kept separate from the location layer, which shows the car.
     */
    private Marker myLocationMarkey;

    /**
     * The first fix creates the phone marker. Later fixes move it and, in phone-follow mode
     * (wztype 2), recenter the map on it.
     */
    class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (myLocationMarkey == null) {
                BitmapDescriptor locationBitMap = BitmapDescriptorFactory.fromResource(R.drawable.map_ico_mylocation1);
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                myLocation = latLng;
                OverlayOptions option = new MarkerOptions().icon(locationBitMap).position(myLocation);
                if (baiduMap == null || mapView == null) {
                    return;
                }
                myLocationMarkey = (Marker) baiduMap.addOverlay(option);
            } else {
                myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                //如果是随手机动 则跟随移动
                if (wztype == 2) {
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(myLocation);
                    if (baiduMap != null && mapView != null) {
                        baiduMap.setMapStatus(status);
                    }
                }
                myLocationMarkey.setPosition(myLocation);
            }

        }
    }

    /**
     * 开始定位
     */
    private LocationClient locationClient;//定位服务的客户端

    /**
     * Requests bd09ll coordinates to match the map, a fix every 20000 ms, GPS on and sensor-only
     * mode. The client is only registered here; onResume starts it and onPause stops it.
     */
    private void initLocaltion() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(20000);
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);

        locationClient = new LocationClient(this, option);
        BDLocationListener listener = new MyBDLocationListener();
        //注册定位服务
        locationClient.registerLocationListener(listener);
    }

    /**
     * 显示车辆更多 设置
     */
    public void onMore(View view) {
        // In car-follow mode this sets isTzGj so a pending restore from ResumeFollowScene cannot
        // turn following back on while the details screen opens. The button stays disabled until
        // the 800 ms delayed launch of Activity_CarDetails with the current carBean.
        if (wztype == 0) {
            locationMode = MyLocationConfiguration.LocationMode.NORMAL;
            if (mapView != null && baiduMap != null) {
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));//停止跟随
            }
            isTzGj = true;
        }
        findViewById(R.id.activity_vehicle_monitoring_gdgn).setEnabled(false);
        sweetAlertDialog = new SweetAlertDialog(Acvitity_VehicleMonitoring.this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(LiTianUtil.getContentColor(this, R.color.zhu));
        sweetAlertDialog.setTitleText(getString(R.string.jiazaizhongqingshaohou));
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.show();
        handler.postDelayed(() -> {
            locationMode = MyLocationConfiguration.LocationMode.NORMAL;
            if (mapView != null && baiduMap != null) {
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));//停止跟随
            }
            findViewById(R.id.activity_vehicle_monitoring_gdgn).setEnabled(true);
            Intent intent = new Intent(this, Activity_CarDetails.class);
            intent.putExtra(Activity_CarDetails.CARDATEKEY, carBean);
            startActivity(intent);
            if (sweetAlertDialog != null) {
                sweetAlertDialog.dismiss();
            }
        }, 800);
    }

    /**
     * Set when the user leaves for details or playback; it blocks the delayed restore in
     * ResumeFollowScene. onResume clears it.
     */
    boolean isTzGj = false;//是否停止了跟随

    /**
     * The button cycles through three modes. Car to free view needs a phone fix. Free view to
     * phone needs carBean and centers on the phone. Phone back to car restores following through
     * ResumeFollowScene. If the current step's condition fails, the click does nothing.
     */
    public void onClickImlocation(View view) {

        //随车----》自由视角---》随手机---》随车
        ImageView imageView = (ImageView) view;
        if (wztype == 0) {//随车----》自由视角
            if (myLocation != null && mapView != null && baiduMap != null) {
                wztype = 1;
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.map_im_ico));
                locationMode = MyLocationConfiguration.LocationMode.NORMAL;
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));

                LiTianUtil.showToast(getApplication(), getString(R.string.ziyoushijiao), Toast.LENGTH_SHORT);
            }
        } else if (wztype == 1) {//自由视角--------》随手机
            if (carBean != null && mapView != null && baiduMap != null) {
                wztype = 2;
                // myLocation is non-null here, because mode 1 can only be entered while it was
                // set.
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(myLocation);
                baiduMap.setMapStatus(status);
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.map_jk_ico));
                locationMode = MyLocationConfiguration.LocationMode.NORMAL;
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));
                LiTianUtil.showToast(getApplication(), getString(R.string.gerenshijiao), Toast.LENGTH_SHORT);
            }
        } else if (wztype == 2) {//随手机---》随车
            if (carBean != null && mapView != null && baiduMap != null) {
                wztype = 0;
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.map_zy_ico));
                ResumeFollowScene();
                LiTianUtil.showToast(getApplication(), getString(R.string.jiankongshijiao), Toast.LENGTH_SHORT);
            }

        }


    }

    /**
     * 放大地图
     */
    public void onMap_fd(View view) {
        if (baiduMap == null || mapView == null) {
            return;
        }
        if (baiduMap.getMapStatus().zoom >= baiduMap.getMaxZoomLevel()) {
            return;
        }
        // This steps from the map's current level, so a pinch zoom is reflected, and stays within
        // the maximum level.
        zoom = Math.min(baiduMap.getMapStatus().zoom + 0.5f, baiduMap.getMaxZoomLevel());
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build());
        baiduMap.animateMapStatus(status);
        // In car-follow mode following is paused. touchSou is set back to true straight away, so
        // the restore 3.8 s later runs unless a map press is in progress at that moment.
        if (wztype == 0) {
            touchSou = false;

            locationMode = MyLocationConfiguration.LocationMode.NORMAL;
            if (baiduMap != null && mapView != null) {
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));
            }
            touchSou = true;
            //3.8秒之后继续跟随位置
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wztype == 0 && touchSou == true) {
                        locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
                        if (baiduMap == null || mapView == null) {
                            return;
                        }
                        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));
                    }

                }
            }, 3800);
        }


    }

    /**
     * 缩小地图
     */
    private int fdsxdls = 0;

    /**
     * Works like onMap_fd but steps down and clamps to the minimum level. Example: two quick taps
     * raise the counter to 2; the first callback sees 2 and drops it to 1, and the second sees 1
     * and restores following.
     */
    public void onMap_xs(View view) {
        if (baiduMap == null || mapView == null) {
            return;
        }
        if (baiduMap.getMapStatus().zoom <= baiduMap.getMinZoomLevel()) {
            return;
        }
        zoom = Math.max(baiduMap.getMapStatus().zoom - 0.5f, baiduMap.getMinZoomLevel());
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build());
        baiduMap.animateMapStatus(status);
        if (wztype == 0) {
            locationMode = MyLocationConfiguration.LocationMode.NORMAL;
            if (baiduMap != null && mapView != null) {
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));
            }
            // Each zoom-out adds one to the counter. Each delayed callback subtracts one, and the
            // one that reads exactly 1 also restores following.
            fdsxdls += 1;
            //3.8秒之后继续跟随位置
            handler.postDelayed(() -> {
                if (wztype == 0 && fdsxdls == 1) {
                    fdsxdls--;
                    locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
                    if (baiduMap == null || mapView == null) {
                        return;
                    }
                    baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));
                } else {
                    fdsxdls--;
                }

            }, 3800);
        }
    }

    /**
     * 轨迹回访
     */

    public void onClickGjCx(View view) {
        // Returns until the first poll has set carBean. Otherwise it follows the same
        // delayed-launch pattern as onMore, opening Activity_DataTimeSelect with query type 0.
        if (carBean == null) {
            return;
        }
        synchronized (this) {
            if (wztype == 0) {
                locationMode = MyLocationConfiguration.LocationMode.NORMAL;
                if (baiduMap != null && mapView != null) {
                    baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));//停止跟随
                }
                isTzGj = true;
            }
            findViewById(R.id.activity_vehicle_monitoring_gjcximg).setEnabled(false);
            sweetAlertDialog = new SweetAlertDialog(Acvitity_VehicleMonitoring.this, SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.getProgressHelper().setBarColor(LiTianUtil.getContentColor(this, R.color.zhu));
            sweetAlertDialog.setTitleText(getString(R.string.jiazaizhongqingshaohou));
            sweetAlertDialog.setCancelable(true);
            sweetAlertDialog.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    locationMode = MyLocationConfiguration.LocationMode.NORMAL;
                    if (baiduMap != null && mapView != null) {
                        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));//停止跟随
                    }
                    findViewById(R.id.activity_vehicle_monitoring_gjcximg).setEnabled(true);
                    Intent intent = new Intent(Acvitity_VehicleMonitoring.this, Activity_DataTimeSelect.class);
                    intent.putExtra(Activity_DataTimeSelect.CARBEANKEY, carBean);
                    intent.putExtra(Activity_DataTimeSelect.QURTYTYPEKEY, 0);
                    startActivity(intent);
                    if (sweetAlertDialog != null) {
                        sweetAlertDialog.dismiss();
                    }
                }
            }, 800);
        }


    }

    /**
     * 里程跳转
     */
    public void onClickLcTj(View view) {
        // Opens the same selection screen as playback, but at once and with query type 1.
        if (carBean == null) {
            return;
        }
        Intent intent = new Intent(this, Activity_DataTimeSelect.class);
        intent.putExtra(Activity_DataTimeSelect.CARBEANKEY, carBean);
        intent.putExtra(Activity_DataTimeSelect.QURTYTYPEKEY, 1);
        startActivity(intent);
    }

    /**
     * 跳转导航
     */
    public void onClickNavigation(View view) {
        // Navigates from the phone's position to the car's last polled la/lo, which must parse as
        // doubles.
        if (carBean != null) {
            LatLng endLatlng = new LatLng(Double.parseDouble(carBean.getLa()), Double.parseDouble(carBean.getLo()));//结束点
            startSdkDaoHang(myLocation, endLatlng);
        } else {
            ToastUtils.showToast(getApplicationContext(),"车辆数据异常");
        }
    }

    /**
     * 跳转街景
     */
    public void onClickjiejing(View view) {
        // Passes the car coordinates as the double extras "la" and "lo".
        if (carBean != null) {
            Intent intent = new Intent(Acvitity_VehicleMonitoring.this, Activity_Panorama.class);
            intent.putExtra("la", Double.valueOf(carBean.getLa()));
            intent.putExtra("lo", Double.valueOf(carBean.getLo()));
            startActivity(intent);
        }
    }

    public void onClickWx(View view) {
        // The view's tag must be a non-null String. "1" switches the map to satellite and flips
        // the tag to "0"; any other tag switches back to normal and sets "1".
        ImageView imageView = (ImageView) view;
        String type = (String) imageView.getTag();
        if (type.equals("1")) {
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.map_2dmap_ico));
            if (baiduMap != null && mapView != null) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);//设置地图模式为卫星模式
            }
            imageView.setTag("0");
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.map_wxmap_ico));
            if (baiduMap != null && mapView != null) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置为普通地图
            }
            imageView.setTag("1");
        }
    }

    /**
     * Sharing starts only once a car has been polled.
     */
    public void onClickFx(View view) {
        if (carBean == null) {
            return;
        }
        carts();
    }

    /**
     * 请求可分享的时长
     */
    private List<DaysBean> mDaysList = new ArrayList<>();
    /**
     * Filled together and in the same order, so a dialog position picks the matching DaysBean
     * value.
     */
    private List<String> mList = new ArrayList<String>();

    /**
     * Checks connectivity, fetches the share durations and shows them in a list dialog on the UI
     * thread. Picking one requests a share with a random verifier, the MD5 of a fresh UUID. Errors
     * and lack of a connection show prompts.
     */
    private void carts() {
        if (NetworkUtils.isConnected()) {
            Globle_Mode.carts(new NormalDataCallbackListener<List<DaysBean>>() {
                @Override
                public void onSuccess(String info, List<DaysBean> daysBeen) {
                    mDaysList.clear();
                    mDaysList.addAll(daysBeen);
                    mList.clear();
                    for (DaysBean mBean : daysBeen) {
                        mList.add(mBean.getText());
                    }
                    runOnUiThread(() -> new MaterialDialog.Builder(Acvitity_VehicleMonitoring.this)
                            .title("选择分享时长")
                            .items(mList)
                            .itemsCallback((dialog, itemView, position, text) -> {
                                String cartsval = mDaysList.get(position).getVal();
                                if (!TextUtils.isEmpty(carBean.getCarID()) && !TextUtils.isEmpty(carBean.getCarNO())) {
                                    // The same verifier string is sent with the request and later
                                    // placed in the shared link by showFx.
                                    addCarfx(carBean.getCarID(), carBean.getCarNO(), String.valueOf(cartsval), MD5Utils.encrypt(UUID.randomUUID().toString()));
                                } else {
                                    LtBaseUtils.showErrorPrompt("参数错误");
                                }

                            })
                            .build().show());
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(error);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 请求分享
     */
    private void addCarfx(String carid, String carNO, String cartsval, String verifier) {
        // On success, the returned data and the verifier go to showFx on the UI thread; errors are
        // shown as prompts.
        if (NetworkUtils.isConnected()) {
            Globle_Mode.addCarfx(carid, carNO, cartsval, verifier, new NormalDataCallbackListener<String>() {
                @Override
                public void onSuccess(String info, String data) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFx(data, verifier);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(error);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Builds the share link from the returned data and the verifier, then opens a share board
     * offering WEIXIN and SMS. SMS sends the plate in brackets followed by the link as text.
     * WEIXIN sends a web card with the plate as description and the launcher icon as thumbnail,
     * and reports the result through prompts.
     */
    private void showFx(String data, String verifier) {
        String url2 = "http://www.gps-share.example:81/Wap/wy/gps_map.aspx?fxid=" + data + "&verifier=" + verifier;
        String ms = carBean.getCarNO();
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.SMS) {
                            new ShareAction(Acvitity_VehicleMonitoring.this).withText("[" + ms + "]" + url2)
                                    .setPlatform(share_media)
                                    .share();
                        } else {
                            UMWeb web = new UMWeb(url2);
                            web.setTitle("实时位置分享");//标题
                            web.setThumb(new UMImage(Acvitity_VehicleMonitoring.this, R.mipmap.ic_launcher));  //缩略图
                            web.setDescription(ms);//描述
                            new ShareAction(Acvitity_VehicleMonitoring.this).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            LtBaseUtils.showPrompt("分享成功");
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            LtBaseUtils.showErrorPrompt("分享失败");
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            LtBaseUtils.showErrorPrompt("取消分享");
                                        }
                                    }).share();
                        }

                    }
                })
                .open();

    }


    /**
     * 开启sdk 导航
     */
    public void startSdkDaoHang(LatLng startPt, LatLng endPt) {
        // Needs a phone fix as the start point; without one it only shows a toast. It asks the
        // navigation SDK to plan a two-node route and handles replies on the main looper: message
        // 8000 opens ExtGpsActivity, 1003 shows a failure prompt, and others are ignored. A false
        // return shows the shoujibuzhichidaohang toast.
        if (startPt != null) {

            BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
                    .latitude(startPt.latitude)
                    .longitude(startPt.longitude)
                    .build();

            BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                    .latitude(endPt.latitude)
                    .longitude(endPt.longitude)
                    .build();

            List<BNRoutePlanNode> list = new ArrayList();
            list.add(sNode);
            list.add(eNode);
            boolean onNaviResult = BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(list, 1, null, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case 8000:
                            Intent intent = new Intent(Acvitity_VehicleMonitoring.this, ExtGpsActivity.class);
                            startActivity(intent);
                            break;
                        case 1003://算路失败
                            LtBaseUtils.showErrorPrompt("导航失败");
                            break;
                    }
                }
            });
            if (!onNaviResult) {
                ToastUtils.showLongToast(getApplicationContext(), getString(R.string.shoujibuzhichidaohang));
            }
        } else {
            LiTianUtil.showToast(getApplication(), getString(R.string.zhengzhaiquedingweizhi), Toast.LENGTH_SHORT);
        }
    }


    /**
     * 导航初始化
     */

    private void initNavi() {
        // The root path is null when external storage is not mounted and is passed unchanged to
        // both the navigation and voice configs. Voice setup runs only after the engine reports
        // initSuccess; the auth, start and failure callbacks do nothing.
        String mSDCardPath = initDirs();
        BNaviInitConfig config = new BNaviInitConfig.Builder()
                .sdcardRootPath(mSDCardPath)
                .appFolderName("GpsMonitor")
                .naviInitListener(new IBaiduNaviManager.INaviInitListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                    }

                    @Override
                    public void initSuccess() {
                        //导航引擎初始化成功后 初始化语音
                        BNTTsInitConfig.Builder builder = new BNTTsInitConfig.Builder();
                        builder.context(Acvitity_VehicleMonitoring.this);
                        builder.appId(TTSUtils.getTTSAppID());
                        builder.appKey(TTSUtils.getTTSAppKey());
                        builder.secretKey(TTSUtils.getTTSsecretKey());
                        builder.appFolderName(TTSUtils.getTTSFolderName());
                        builder.sdcardRootPath(mSDCardPath);
                        BaiduNaviManagerFactory.getTTSManager().initTTS(builder.build());
                    }

                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initFailed(int what) {
                    }


                }).build();
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this, config);


    }


    /**
     * Returns the storage root rather than the GpsMonitor subfolder, after creating that subfolder
     * if needed. It returns null when storage is not mounted or creating the folder throws.
     */
    private String initDirs() {
        String mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            LiTianLog.e(this, "mSDCardPath == null");
            return mSDCardPath;
        }
        File f = new File(mSDCardPath, "GpsMonitor");
        if (!f.exists()) {
            try {

                LiTianLog.e(this, "导航目录不存在 开始创建");
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                LiTianLog.e(this, "创建目录异常");
                return null;
            }
        }
        LiTianLog.e(this, "返回SDK目录正常");
        return mSDCardPath;
    }

    /**
     * Only a mounted external storage state yields a path.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Undoes onPause: clears isTzGj, resumes the map, starts location fixes, schedules the return
     * to following, takes the wake lock (only the first time) and restarts polling, which cancels
     * any running timer first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isTzGj = false;
        mapView.onResume();
        locationClient.start();
        ResumeFollowScene();
        activityIsPause = false;
        //车辆数据获取线程开启
        acquireWakeLock();
        startTimerRefresh();
    }

    /**
     * 停止跟随
     */


    public void stopFollowScene() {
        // locationMode is updated even when the map is gone, so the field always holds the mode
        // last requested.
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        if (baiduMap == null || mapView == null) {
            return;
        }
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));
    }

    /**
     * Has an effect only in car-follow mode. It animates to the marker position if one is known,
     * holds NORMAL for 3.8 s, then switches to FOLLOWING unless isTzGj has been set or the mode
     * has changed.
     */
    public void ResumeFollowScene() {
        if (wztype == 0) {
            if (baiduMap != null && mapView != null&&ico_Location!=null) {
                MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ico_Location).build());
                baiduMap.animateMapStatus(status);
            }
            locationMode = MyLocationConfiguration.LocationMode.NORMAL;
            if (baiduMap != null && mapView != null) {
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));
            }
            handler.postDelayed(() -> {
                if (isTzGj) {
                    return;
                }

                locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
                if (mapView == null || baiduMap == null) {
                    return;
                }
                if (wztype == 0) {
                    baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, carnew_location_ico));
                }

            }, 3800);


        }
    }

    /**
     * Only the first call creates and acquires the lock, so repeated onResume calls do not stack
     * it; it is tagged with the class name.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
                if (wakeLock != null) {
                    LiTianLog.e(this.getApplicationContext(), "acquireWakeLock");
                    wakeLock.acquire();
                }
            }
        }
    }

    /**
     * Nulling the field lets a later acquireWakeLock create a fresh lock.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
            LiTianLog.e(this.getApplicationContext(), "releaseWakeLock");
        }
    }

    /**
     * Stops following and location fixes; the poll timer and the movement thread keep running
     * until onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //停止跟随
        stopFollowScene();
        mapView.onPause();
        locationClient.stop();
        activityIsPause = true;
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * mapView is nulled after its onDestroy. The many baiduMap/mapView null checks rely on this to
     * skip map work from callbacks and threads that arrive later; baiduMap itself stays set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimerRefresh();
        stopMoveLocation();
        locationClient.stop();
        mapView.onDestroy();
        mapView = null;
        releaseWakeLock();
    }

    private Handler handler;
    /**
     * Poll period; the first poll runs 10 ms after scheduling.
     */
    private static int onRreshTime = 8000;//默认8秒刷新一次
    private int wztype = 0;//0：跟随车辆------1：自由视角----2：跟随手机

    /**
     * Cancels any earlier timer so only one poll loop runs. The poll runs on the Timer thread with
     * the stored user's credentials and carId; every result, error and timeout is posted to the
     * handler, so view and map updates happen on the main thread.
     */
    public void startTimerRefresh() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                UserBean user = Globle.getUser(getApplicationContext());
                Car_Mode.getCarDataListener(getApplicationContext(), user.getUserName(), user.getPassword(), carId, new Car_Mode.ongetCarListener() {
                    @Override
                    public void getCarListener(boolean isOk, ArrayList<CarBean> carBean_List, String msg) {
                        handler.post(() -> {
                            if (isOk) {//请求车辆数据成功
                                // Only the first car in the list is used.
                                if (carBean_List != null&&carBean_List.size()>0) {//只取单条车辆数据 即被监控的车辆数据
                                    carBean = carBean_List.get(0);

                                    // A speed of 0 puts the marker at la/lo; any other speed puts
                                    // it at la1/lo1. The speed must be an integer string and the
                                    // coordinates used must parse as doubles.
                                    int speed = Integer.parseInt(carBean.getSpeed());
                                    dqLatLng = new LatLng(Double.parseDouble(carBean.getLa()), Double.parseDouble(carBean.getLo()));
                                    if (speed == 0) {//当前车速为0 将图标设为经纬度正确的点
                                        ico_Location = dqLatLng;
                                    } else {
                                        ico_Location = new LatLng(Double.parseDouble(carBean.getLa1()), Double.parseDouble(carBean.getLo1()));
                                    }
                                    MyLocationData locData = new MyLocationData.Builder().latitude(ico_Location.latitude).longitude(ico_Location.longitude).build();
                                    // Same direction formula as in the movement thread; for
                                    // example direction "4" gives -(8 - 180) = 172 degrees.
                                    carFangXiang = -(float) (8 - Double.parseDouble(carBean.getDirection()) * 45);
                                    // Recreates the marker at ico_Location, so each poll moves the
                                    // marker directly.
                                    setMapIco_v2(carBean);//移动图标曾
                                    if (baiduMap != null && locData != null && mapView != null) {
                                        baiduMap.setMyLocationData(locData);//设置当前车辆位置
                                    }
                                    // Only car-follow mode recenters; free view and phone mode
                                    // keep their own view.
                                    if (wztype == 0) {
                                        MapStatusUpdate status1 = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ico_Location).build()); //更新地图位置状态
                                        if (baiduMap != null && locData != null && mapView != null) {
                                            baiduMap.setMapStatus(status1);//跟随车辆时 更新地图的中心点
                                        }
                                    }
                                    // This already runs on the main thread, so the direct
                                    // upCarDate is used rather than handelUpCarDate.
                                    upCarDate(carBean);


                                }
                            }
                        });
                    }

                    @Override
                    public void netWorkErr() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LiTianUtil.showToast(Acvitity_VehicleMonitoring.this.getApplication(), getString(R.string.networderror), Toast.LENGTH_SHORT);
                            }
                        });
                    }

                    @Override
                    public void netConnectTimeOut() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LiTianUtil.showToast(getApplication(), getString(R.string.conntionout), Toast.LENGTH_SHORT);
                            }
                        });

                    }

                });


            }
        }, 10, onRreshTime);
    }

    /**
     * Cancelling stops future polls; a result already posted to the handler still runs.
     */
    public void stopTimerRefresh() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * 在主线程更新信息面板和地址
     */
    public void handelUpCarDate(CarBean car) {
        // For callers off the main thread, such as the movement thread: posts the panel text and
        // the address lookup to the handler.
        handler.post(() -> {
            LiTianLog.e(getApplicationContext(), "upCarDate() 异步更新信息面板车辆数据");
            txt_info.setText(car.getPanel());
            getCarBaiduAddress(getApplicationContext(), car);
        });
    }

    /**
     * Read and written only by drawMarkImage. Because it starts at "0", a first speed of "0" is
     * drawn as 0.
     */
    private String markeSpeed = "0";//上一次的速度 车速为0时继续使用上一次的数据绘制图标

    /**
     * 更新信息面板车辆数据
     */
    public void upCarDate(CarBean carBean) {
        // Main-thread form of handelUpCarDate; it must be called on the UI thread because it
        // touches views directly.
        txt_info.setText(carBean.getPanel());
        getCarBaiduAddress(this, carBean);
    }

    /**
     * 请求获取地址
     */
    public void getCarBaiduAddress(Context context, CarBean carBean) {
        // The baidu flag chooses the source. Null, empty or "0" shows "未知" without a request; "1"
        // resolves la/lo with jwdJxAddr_bd; any other value uses jwdJxAddr with la/lo plus
        // pla/plo. The result is posted to the handler, and a failure only logs and keeps the
        // previous address.
        if (TextUtils.isEmpty(carBean.baidu) || carBean.baidu.equals("0")) {
            txt_Address.setText("未知");
        } else {
            Globle.OnGetAddress onGetAddress = (isOk, address, la, lo) -> handler.post(() -> {
                if (isOk) {
                    Log.e(context.getPackageName(), "获取到百度服务器数据");
                    txt_Address.setText(address);
                } else {
                    Log.e(context.getPackageName(), "获取百度地址失败");
                }

            });

            if (carBean.baidu.equals("1")) {
                //百度地图 转地址
                Globle.jwdJxAddr_bd(context, carBean.getLa(), carBean.getLo(), onGetAddress);

            } else {
                Globle.jwdJxAddr(context, carBean.getLa(), carBean.getLo(), carBean.getPla(), carBean.getPlo(), onGetAddress);
            }

        }
    }

}
