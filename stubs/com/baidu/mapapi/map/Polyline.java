/* Stand-in for the Baidu map SDK: a line on the map through its points (not the library's code). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;

    Polyline(PolylineOptions o) {
        super(o, o.zIndex, null);
        points = o.points == null ? new ArrayList<>() : new ArrayList<>(o.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
