/* Stand-in for the Baidu map SDK: a change of the map's centre and/or zoom, worked out against the view it is applied to (not the library's code). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds fit;
    private final int[] padding;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds fit, int[] padding) {
        this.target = target;
        this.zoom = zoom;
        this.fit = fit;
        this.padding = padding;
    }

    MapStatus apply(MapStatus current, int w, int h) {
        if (fit != null) {
            LatLng c = fit.getCenter();
            int aw = Math.max(1, w - padding[0] - padding[2]), ah = Math.max(1, h - padding[1] - padding[3]);
            double mx = (fit.northeast.longitude - fit.southwest.longitude) * MapStatus.metresPerDegreeLng(c.latitude) / aw;
            double my = (fit.northeast.latitude - fit.southwest.latitude) * MapStatus.METRES_PER_DEGREE_LAT / ah;
            double mpp = Math.max(mx, my);
            float z = mpp <= 0 ? MapStatus.MAX_ZOOM : (float) (18 - Math.log(mpp) / Math.log(2));
            return MapStatus.of(c, z, w, h);
        }
        return MapStatus.of(target != null ? target : current.target, zoom > 0 ? zoom : current.zoom, w, h);
    }
}
