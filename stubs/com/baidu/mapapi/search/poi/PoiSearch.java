/* Stand-in for the Baidu search SDK: nearby search over stubs/baidu-places.json (keyword, radius, nearest first,
   paged), delivered on the main thread after the call returns (not the library's code). */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption o) {
        if (o.location == null) {
            return false;
        }
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (Places.matches(p, o.keyword) && DistanceUtil.getDistance(o.location, p.location) <= o.radius) {
                found.add(p);
            }
        }
        // This stub ignores sortType and always sorts nearest first, where the SDK orders results
        // by the sortType set in the option.
        found.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(o.location, p.location)));
        PoiResult r = new PoiResult();
        for (int i = o.pageNum * o.pageCapacity; i < Math.min(found.size(), (o.pageNum + 1) * o.pageCapacity); i++) {
            PoiInfo info = new PoiInfo();
            info.name = found.get(i).name;
            info.address = found.get(i).address;
            info.location = found.get(i).location;
            r.pois.add(info);
        }
        if (r.pois.isEmpty()) {
            r.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        }
        main.post(() -> {
            if (listener != null) listener.onGetPoiResult(r);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
