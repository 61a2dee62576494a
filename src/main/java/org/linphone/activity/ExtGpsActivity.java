/*
 * Hosts the navigation SDK's route-guidance view as the whole screen and forwards the activity
 * lifecycle and configuration changes to the SDK's route guide manager. Position is supplied from
 * outside the SDK. On create, externalLocation(true) is set and LocationController is started;
 * both are reversed in onDestroy. Of the many navigation listener callbacks, only onNaviGuideEnd
 * acts, by finishing the activity; the rest have empty bodies. The Back key is handed to the guide
 * manager instead of the default finish.
 */
package org.linphone.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;

import java.util.List;

import org.linphone.utils.LocationController;

public class ExtGpsActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unconfigured builder gives the default guidance settings.
        BNGuideConfig guideConfig = new BNGuideConfig.Builder().build();
        // The guide manager creates the guidance view from this activity, and that view becomes
        // the content, so it must exist before setContentView.
        View view = BaiduNaviManagerFactory.getRouteGuideManager().onCreate(this, guideConfig);
        setContentView(view);
        // The listener interface requires every callback to be implemented, so the ones this
        // screen ignores have empty bodies.
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(new IBNaviListener() {
            @Override
            public void onGuideInfoUpdate(BNaviInfo naviInfo) {

            }

            @Override
            public void onViaListRemainInfoUpdate(Message naviViaMessage) {

            }

            @Override
            public void onArrivedWayPoint(int way) {

            }

            @Override
            public void onLocationChange(BNaviLocation location) {

            }

            @Override
            public void onStartYawing(String error) {

            }

            @Override
            public void onYawingSuccess() {

            }

            @Override
            public void onYawingArriveViaPoint(int err_code) {

            }

            @Override
            public void onSpeedUpdate(int currentSpeed, int currentLinkID) {

            }

            @Override
            public void onOverSpeed(int overSpeedState, int currentLinkID) {

            }

            @Override
            public void onRemainInfoUpdate(int remainDistance, int remainTime) {

            }

            @Override
            public void onRoadNameUpdate(String roadName) {

            }

            @Override
            public void onArriveDestination() {

            }

            @Override
            public void onNaviGuideEnd() {
                // When guidance ends the screen closes, and onDestroy then stops location and
                // turns external location off.
                finish();
            }

            @Override
            public void onMapStateChange(MapStateMode mapStatemode) {

            }

            @Override
            public void onFastExitWayInfoUpdate(Action arg0, String arg1, int arg2, String arg3) {

            }

            @Override
            public void onHeavyTraffic() {

            }

            @Override
            public void onHighWayInfoUpdate(Action arg0, BNHighwayInfo arg1) {

            }

            @Override
            public void onLaneInfoUpdate(Action arg0, List<RGLineItem> arg1) {

            }

            @Override
            public void onRoadConditionInfoUpdate(double totalLength, List<BNRoadCondition> arg0) {

            }

            @Override
            public void onEnlargeMapUpdate(Action arg0, View arg1, String arg2, int arg3, String arg4, Bitmap arg5) {

            }

            @Override
            public void onDayNightChanged(DayNightMode mode) {

            }

            @Override
            public void onPreferChanged(int preferType) {

            }

            @Override
            public void onMainSideBridgeUpdate(int which) {

            }

            @Override
            public void onNotificationShow(String arg0) {

            }
        });
        // External location starts only after the guidance view and listener are in place.
        initExtGpsData();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes such as rotation are forwarded so the SDK-created view can respond
        // to them.
        BaiduNaviManagerFactory.getRouteGuideManager().onConfigurationChanged(newConfig);
    }

    private void initExtGpsData()
    {
        //启动定位
        BaiduNaviManagerFactory.getBaiduNaviManager().externalLocation(true);
        // LocationController is a singleton started with the application context; it keeps running
        // until stopLocation in onDestroy.
        LocationController.getInstance().startLocation(getApplication());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes the activity directly; the
        // guide manager receives the event instead.
        BaiduNaviManagerFactory.getRouteGuideManager().onBackPressed(false, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook calls super first and then forwards the same event, keeping the
        // guidance view in step with the activity.
        BaiduNaviManagerFactory.getRouteGuideManager().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaiduNaviManagerFactory.getRouteGuideManager().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduNaviManagerFactory.getRouteGuideManager().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaiduNaviManagerFactory.getRouteGuideManager().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutdown undoes initExtGpsData in reverse order: the location source stops first, then
        // the navigator's external-location mode is switched off.
        LocationController.getInstance().stopLocation();
        BaiduNaviManagerFactory.getBaiduNaviManager().externalLocation(false);

    }


}
