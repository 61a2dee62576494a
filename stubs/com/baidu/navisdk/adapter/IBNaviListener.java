/* Stand-in for the Baidu navigation SDK: the guidance events a guidance screen receives (not the library's code). */
package com.baidu.navisdk.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;
import java.util.List;

public interface IBNaviListener {
    /**
     * These enums declare no constants, unlike the navigation SDK's, so an Action, MapStateMode or
     * DayNightMode passed here can only be null.
     */
    enum Action {}

    enum MapStateMode {}

    enum DayNightMode {}

    void onGuideInfoUpdate(BNaviInfo info);

    void onViaListRemainInfoUpdate(Message message);

    void onArrivedWayPoint(int way);

    void onLocationChange(BNaviLocation location);

    void onStartYawing(String error);

    void onYawingSuccess();

    void onYawingArriveViaPoint(int errCode);

    void onSpeedUpdate(int currentSpeed, int currentLinkID);

    void onOverSpeed(int overSpeedState, int currentLinkID);

    void onRemainInfoUpdate(int remainDistance, int remainTime);

    void onRoadNameUpdate(String roadName);

    void onArriveDestination();

    void onNaviGuideEnd();

    void onMapStateChange(MapStateMode mode);

    void onFastExitWayInfoUpdate(Action action, String name, int distance, String id);

    void onHeavyTraffic();

    void onHighWayInfoUpdate(Action action, BNHighwayInfo info);

    void onLaneInfoUpdate(Action action, List<RGLineItem> lines);

    void onRoadConditionInfoUpdate(double totalLength, List<BNRoadCondition> conditions);

    void onEnlargeMapUpdate(Action action, View view, String road, int distance, String id, Bitmap bitmap);

    void onDayNightChanged(DayNightMode mode);

    void onPreferChanged(int preferType);

    void onMainSideBridgeUpdate(int which);

    void onNotificationShow(String message);
}
