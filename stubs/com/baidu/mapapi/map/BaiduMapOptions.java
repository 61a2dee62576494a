/* Stand-in for the Baidu map SDK: the gesture and control settings a MapView is made with (not the library's code). */
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean scrollGestures = true;

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        return this;
    }

    public BaiduMapOptions zoomGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }
}
