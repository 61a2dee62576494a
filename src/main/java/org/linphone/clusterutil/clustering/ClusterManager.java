/*
 * Keeps every added item in one list and rebuilds all markers from it each time the items change
 * or the map stops moving. Each rebuild removes the old overlays, sorts the items into square grid
 * cells sized from the zoom, and records which overlay stands for which group so that marker taps
 * can be routed. The constructor registers nothing, so the caller must set this object as the
 * map's status-change and marker-click listener for re-grouping and taps to work.
 */
package org.linphone.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows items on a BaiduMap: items within about 60 pixels of one another at the current zoom
 * become one marker with their count, a lone item shows its own picture. It re-groups when the
 * map stops moving and reports taps on its markers to the listeners.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    /**
     * Lets onMarkerClick find the group of a tapped marker; it holds only the overlays from the
     * latest rebuild.
     */
    private final Map<Overlay, Cluster<T>> shown = new LinkedHashMap<>();
    private OnClusterClickListener<T> clusterListener;
    private OnClusterItemClickListener<T> itemListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    public void addItems(List<T> list) {
        items.addAll(list);
        cluster();
    }

    public void clearItems() {
        items.clear();
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemListener = listener;
    }

    private void cluster() {
        for (Overlay o : shown.keySet()) {
            o.remove();
        }
        shown.clear();
        // Degrees per pixel at this zoom, times 60. At zoom 10, 360 / (256 × 1024) ≈ 0.00137°, so
        // a cell is about 0.082° square.
        double cell = 360.0 / (256 * Math.pow(2, map.getMapStatus().zoom)) * 60;
        Map<String, Cluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            // Items whose floored lat/cell and lon/cell match share a cell; two items a hair apart
            // on either side of a cell edge still land in different groups.
            String key = Math.floor(item.getPosition().latitude / cell) + ":" + Math.floor(item.getPosition().longitude / cell);
            Cluster<T> c = cells.get(key);
            if (c == null) {
                // A group is created only when an item lands in its cell, so no group is empty and
                // Cluster.getPosition never divides by zero here.
                cells.put(key, c = new Cluster<>());
            }
            c.items.add(item);
        }
        for (Cluster<T> c : cells.values()) {
            MarkerOptions options = new MarkerOptions().position(c.getPosition());
            if (c.getSize() == 1) {
                options.icon(c.items.get(0).getBitmapDescriptor());
            } else {
                // A group of two or more shows its count as white text on a blue TextView, which
                // is turned into a bitmap.
                TextView count = new TextView(context);
                count.setText(String.valueOf(c.getSize()));
                count.setGravity(Gravity.CENTER);
                count.setTextColor(Color.WHITE);
                count.setBackgroundColor(Color.rgb(0x1E, 0x90, 0xFF));
                options.icon(BitmapDescriptorFactory.fromView(count));
            }
            shown.put(map.addOverlay(options), c);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers this manager did not add return false, so the tap is reported as not handled.
        Cluster<T> c = shown.get(marker);
        if (c == null) {
            return false;
        }
        if (c.getSize() == 1) {
            // With no listener set, the tap is reported as unhandled.
            return itemListener != null && itemListener.onClusterItemClick(c.items.get(0));
        }
        return clusterListener != null && clusterListener.onClusterClick(c);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        cluster();
    }
}
