/* Stand-in for the Baidu map SDK: a marker on the map, holding its position, icon and extra data (not the library's code). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX, anchorY, rotate, scale = 1f;
    boolean perspective, draggable;
    final String title;
    Animation animation;

    Marker(MarkerOptions o) {
        super(o, o.zIndex, o.extraInfo);
        position = o.position;
        icon = o.icon;
        anchorX = o.anchorX;
        anchorY = o.anchorY;
        rotate = o.rotate;
        perspective = o.perspective;
        draggable = o.draggable;
        title = o.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) map.changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (map != null) map.changed();
    }

    public String getTitle() {
        return title;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
        if (map != null) map.changed();
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        if (map != null) map.changed();
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }

    public void setScale(float scale) {
        this.scale = scale;
        if (map != null) map.changed();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** The stand-in shows no motion: the marker stays as it is drawn. */
    public void startAnimation() {
    }
}
