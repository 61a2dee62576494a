/* Stand-in for MPAndroidChart: an axis: its line and, when set, its fixed range (not the library's code). */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    public int axisLineColor = 0xFF888888;
    public float axisLineWidth = 1, axisMinimum = Float.NaN, axisMaximum = Float.NaN;

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setDrawGridLines(boolean draw) {
    }

    public void setLabelCount(int count, boolean force) {
    }
}
