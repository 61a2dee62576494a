/* Stand-in for the Baidu search SDK: reverse geocoding answered with the nearest place of stubs/baidu-places.json,
   delivered on the main thread after the call returns (not the library's code). */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.search.core.Places;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.location == null) {
            return false;
        }
        ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        Places.Place p = Places.nearest(option.location);
        if (p == null) {
            r.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            r.address = p.province + p.city + p.address;
            r.detail = new ReverseGeoCodeResult.AddressComponent();
            r.detail.city = p.city;
        }
        main.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(r);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
