/* Stand-in for the Baidu navigation SDK: this device has no navigation engine, so start-up reports initFailed, route planning is refused
   (routePlanToNavi returns false) and the guidance view is an empty view whose Back ends guidance (not the library's code). */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;
import java.util.List;

public class BaiduNaviManagerFactory {
    /** The error code start-up reports: no engine on this device. */
    static final int NO_ENGINE = -1;

    private static final IBaiduNaviManager NAVI = new IBaiduNaviManager() {
        @Override
        public void init(Activity activity, String sdcardRootPath, String appFolderName, INaviInitListener listener) {
            fail(listener);
        }

        @Override
        public void init(Context context, BNaviInitConfig config) {
            fail(config.listener);
        }

        @Override
        public void externalLocation(boolean external) {
        }

        private void fail(INaviInitListener listener) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    listener.initStart();
                    listener.initFailed(NO_ENGINE);
                });
            }
        }
    };

    public static class RoutePlanManager {
        /** Without an engine no route request is accepted, so no message follows. */
        public boolean routePlanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle options, Handler handler) {
            return false;
        }
    }

    public static class TTSManager {
        public void initTTS(BNTTsInitConfig config) {
        }
    }

    public static class RouteGuideManager {
        private IBNaviListener listener;

        public View onCreate(Activity activity, BNGuideConfig config) {
            return new FrameLayout(activity);
        }

        public void setNaviListener(IBNaviListener listener) {
            this.listener = listener;
        }

        /** Back ends guidance. */
        public void onBackPressed(boolean isLandscape, boolean showDialog) {
            if (listener != null) listener.onNaviGuideEnd();
        }

        public void onConfigurationChanged(Configuration config) {
        }

        public void onStart() {
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onStop() {
        }
    }

    private static final RoutePlanManager ROUTE_PLAN = new RoutePlanManager();
    private static final TTSManager TTS = new TTSManager();
    private static final RouteGuideManager ROUTE_GUIDE = new RouteGuideManager();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI;
    }

    public static RoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN;
    }

    public static TTSManager getTTSManager() {
        return TTS;
    }

    public static RouteGuideManager getRouteGuideManager() {
        return ROUTE_GUIDE;
    }
}
