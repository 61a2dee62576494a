package org.linphone.utils;

/** Colour helpers. */
public class ColUtils {

    /** The colour a fraction (0 to 1, clamped) of the way from startValue to endValue, channel by channel. */
    public static int evaluateColor(float fraction, int startValue, int endValue) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int color = 0;
        for (int shift = 24; shift >= 0; shift -= 8) {
            int a = (startValue >>> shift) & 0xff, b = (endValue >>> shift) & 0xff;
            color |= (a + Math.round((b - a) * f)) << shift;
        }
        return color;
    }
}
