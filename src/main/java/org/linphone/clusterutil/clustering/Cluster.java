package org.linphone.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Items that lie close together at the map's zoom; its position is their mean.
 */
public class Cluster<T extends ClusterItem> {
    final List<T> items = new ArrayList<>();

    public LatLng getPosition() {
        double la = 0, lo = 0;
        for (T item : items) {
            la += item.getPosition().latitude;
            lo += item.getPosition().longitude;
        }
        return new LatLng(la / items.size(), lo / items.size());
    }

    public int getSize() {
        return items.size();
    }
}
