/* Stand-in for the Baidu map SDK: a marker scale animation's settings (not the library's code). */
package com.baidu.mapapi.animation;

public class ScaleAnimation extends Animation {
    final float[] scales;

    public ScaleAnimation(float... scales) {
        this.scales = scales;
    }
}
