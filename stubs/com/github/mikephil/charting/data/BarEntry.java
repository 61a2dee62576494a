/* Stand-in for MPAndroidChart: one bar: position and height (not the library's code). */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
