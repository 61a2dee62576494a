/* Stand-in for the Baidu map SDK: something on the map; removed on request (not the library's code). */
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap map;
    int zIndex;
    Bundle extraInfo;
    /** The options it was made from (text overlays are drawn from them). */
    final OverlayOptions options;

    Overlay(OverlayOptions options, int zIndex, Bundle extraInfo) {
        this.options = options;
        this.zIndex = zIndex;
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        if (map != null) map.changed();
    }

    public void remove() {
        if (map != null) map.remove(this);
    }
}
