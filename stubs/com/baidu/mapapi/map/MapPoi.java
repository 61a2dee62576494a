/* Stand-in for the Baidu map SDK: a named point of the base map (the stand-in's plain map shows none) (not the library's code). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    private final LatLng position;

    MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
