/* Stand-in for the Baidu map SDK: the description of something to put on the map (not the library's code). */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
