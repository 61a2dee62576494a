/* Stand-in for MPAndroidChart: easing curve names (the stand-in draws without animation) (not the library's code). */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
