/* Stand-in for the Baidu map SDK: the map's state (centre, zoom, type, overlays, info window, own location) and
   the listeners the app sets, called when the view is loaded, tapped, dragged or the status changes (not the library's code). */
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<>();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    MyLocationData locationData;
    MyLocationConfiguration locationConfig;
    InfoWindow infoWindow;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapClickListener clickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;
    OnMapTouchListener touchListener;
    private OnPolylineClickListener polylineClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    public MapStatus getMapStatus() {
        return MapStatus.of(target, zoom, view.mapWidth(), view.mapHeight());
    }

    public float getMaxZoomLevel() {
        return MapStatus.MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MapStatus.MIN_ZOOM;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus s = update.apply(getMapStatus(), view.mapWidth(), view.mapHeight());
        moveTo(s.target, s.zoom);
    }

    /** Moves at once; the change is reported as an animation's end would be. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    void moveTo(LatLng newTarget, float newZoom) {
        target = newTarget;
        zoom = newZoom;
        changed();
        // Start, change and finish are each called once here, after the new state is already set,
        // and only the one-argument start callback is ever called. The library instead calls
        // onMapStatusChange repeatedly while a gesture or animation is running.
        main.post(() -> {
            if (statusListener != null) {
                MapStatus s = getMapStatus();
                statusListener.onMapStatusChangeStart(s);
                statusListener.onMapStatusChange(s);
                statusListener.onMapStatusChangeFinish(s);
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.newOverlay();
        o.map = this;
        overlays.add(o);
        changed();
        return o;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) {
            added.add(addOverlay(o));
        }
        return added;
    }

    public void removeOverLays(List<Overlay> list) {
        for (Overlay o : list) {
            remove(o);
        }
    }

    void remove(Overlay o) {
        if (overlays.remove(o)) {
            o.map = null;
            changed();
        }
    }

    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        changed();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        changed();
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        if (data != null && myLocationEnabled && locationConfig != null
                && locationConfig.mode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            moveTo(new LatLng(data.latitude, data.longitude), zoom);
        } else {
            changed();
        }
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfig = configuration;
        changed();
    }

    /**
     * Empty here, so the setting has no effect; the library shows or hides 3D buildings.
     */
    public void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * Empty here, and no POI labels exist, so onMapPoiClick is never called; the library toggles
     * POI labels and reports taps on them.
     */
    public void showMapPoi(boolean show) {
    }

    public UiSettings getUiSettings() {
        return new UiSettings();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            main.post(callback::onMapLoaded);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    /** Called by the view once it is attached to a window. */
    void loaded() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    /** Redraws; safe from any thread, as the app moves markers from worker threads. */
    void changed() {
        view.postInvalidate();
        if (infoWindow != null) {
            main.post(view::requestLayout);
        }
    }

    /** A tap at view pixel (x, y): the top marker there, else a line there, else the map point. */
    void clickAt(float x, float y) {
        Marker m = markerAt(x, y);
        if (m != null) {
            if (markerClickListener != null) markerClickListener.onMarkerClick(m);
            return;
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Polyline && nearLine((Polyline) overlays.get(i), x, y)) {
                if (polylineClickListener != null) polylineClickListener.onPolylineClick((Polyline) overlays.get(i));
                return;
            }
        }
        if (clickListener != null) clickListener.onMapClick(view.fromScreen(x, y));
    }

    Marker markerAt(float x, float y) {
        Marker hit = null;
        for (Overlay o : overlays) {
            if (o instanceof Marker && (hit == null || o.zIndex >= hit.zIndex) && view.markerRect((Marker) o).contains(x, y)) {
                hit = (Marker) o;
            }
        }
        return hit;
    }

    private boolean nearLine(Polyline line, float x, float y) {
        float tolerance = ((PolylineOptions) line.options).width / 2f + 10;
        for (int i = 1; i < line.points.size(); i++) {
            PointF a = view.toScreen(line.points.get(i - 1)), b = view.toScreen(line.points.get(i));
            float dx = b.x - a.x, dy = b.y - a.y;
            float len2 = dx * dx + dy * dy;
            float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len2));
            if (Math.hypot(a.x + t * dx - x, a.y + t * dy - y) <= tolerance) return true;
        }
        return false;
    }

    /** A drag of the map by (dx, dy) pixels moves its centre the other way. */
    void panBy(float dx, float dy) {
        PointF c = new PointF(view.mapWidth() / 2f - dx, view.mapHeight() / 2f - dy);
        moveTo(view.fromScreen(c.x, c.y), zoom);
    }

    LatLng target() {
        return target;
    }

    float zoom() {
        return zoom;
    }
}
