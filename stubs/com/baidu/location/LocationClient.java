/* Stand-in for the Baidu location SDK: once started, reports a GPS fix at the position of the setting
   lt.location ("lat,lng", default 24.9110,118.5920) to the registered listeners on the main thread, with the
   address of the nearest place in stubs/baidu-places.json when asked for (not the library's code). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = this::report;

    /**
     * The context is ignored here, and the client keeps a default option, so no address parts are
     * added until setLocOption is called.
     */
    public LocationClient(Context context) {
    }

    public LocationClient(Context context, LocationClientOption option) {
        this.option = option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(report);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(report);
    }

    public void requestLocation() {
        if (started) {
            main.removeCallbacks(report);
            main.post(report);
        }
    }

    public boolean isStarted() {
        return started;
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation fix = locate();
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(fix);
        }
        if (started && option.scanSpan >= 1000) {
            main.postDelayed(report, option.scanSpan);
        }
    }

    private BDLocation locate() {
        String[] s = System.getProperty("lt.location", "24.9110,118.5920").split(",");
        BDLocation fix = new BDLocation();
        fix.latitude = Double.parseDouble(s[0].trim());
        fix.longitude = Double.parseDouble(s[1].trim());
        // Every fix here is typed as GPS with a 10 m radius, unlike the library, which reports the
        // type of the source it used, such as 161 for a network fix.
        fix.locType = BDLocation.TypeGpsLocation;
        fix.radius = 10;
        Places.Place near = Places.nearest(new LatLng(fix.latitude, fix.longitude));
        if (near != null && option.needAddress) {
            fix.country = "中国";
            fix.province = near.province;
            fix.city = near.city;
            fix.addrStr = fix.country + near.province + near.city + near.address;
        }
        if (near != null && option.needDescribe) {
            fix.locationDescribe = "在" + near.name + "附近";
        }
        return fix;
    }
}
