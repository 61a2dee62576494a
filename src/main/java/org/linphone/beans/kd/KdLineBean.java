package org.linphone.beans.kd;

import com.baidu.mapapi.model.LatLng;

/**
 * A line drawn on the map between a point and its uplink point.
 */
public class KdLineBean {
    private final LatLng start;
    private final LatLng end;

    public KdLineBean(KdPointBean start, KdPointBean end) {
        this.start = new LatLng(start.getLa(), start.getLo());
        this.end = new LatLng(end.getLa(), end.getLo());
    }

    public LatLng getStart() {
        return start;
    }

    public LatLng getEnd() {
        return end;
    }
}
