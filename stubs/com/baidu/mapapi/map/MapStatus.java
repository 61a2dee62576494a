/* Stand-in for the Baidu map SDK: the map's centre, zoom level and the visible rectangle (not the library's code). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
    static final float MIN_ZOOM = 4, MAX_ZOOM = 21;
    public final LatLng target;
    public final float zoom;
    /** What a view of the given size shows around target at this zoom; null for a status from Builder. */
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    /** Metres one screen pixel covers at a zoom level: 1 m at level 18, doubling per level out. */
    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    static double metresPerDegreeLng(double latitude) {
        return 111320 * Math.cos(Math.toRadians(latitude));
    }

    static final double METRES_PER_DEGREE_LAT = 110574;

    /** The status of a view w x h pixels centred on target at zoom. */
    static MapStatus of(LatLng target, float zoom, int w, int h) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        double mpp = metresPerPixel(zoom);
        double dLat = h / 2.0 * mpp / METRES_PER_DEGREE_LAT;
        double dLng = w / 2.0 * mpp / metresPerDegreeLng(target.latitude);
        return new MapStatus(target, zoom, new LatLngBounds(
                new LatLng(target.latitude + dLat, target.longitude + dLng),
                new LatLng(target.latitude - dLat, target.longitude - dLng)));
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** Parts not set (target null, zoom 0) keep the map's current values when applied. */
        public MapStatus build() {
            return new MapStatus(target, zoom, null);
        }
    }
}
