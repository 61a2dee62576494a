package org.linphone.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Keeps GPS location updates running while the navigator is in external-location mode (started
 * on entry, stopped on exit).
 */
public class LocationController implements LocationListener {

    private static final LocationController INSTANCE = new LocationController();

    private LocationManager mManager;

    public static LocationController getInstance() {
        return INSTANCE;
    }

    /**
     * Starts GPS updates once a second. Without the location permission nothing starts.
     */
    public void startLocation(Context context) {
        stopLocation();
        mManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            mManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            mManager = null;
        }
    }

    public void stopLocation() {
        if (mManager != null) {
            mManager.removeUpdates(this);
            mManager = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Callers only start and stop the updates; no fix is kept.
    }
}
