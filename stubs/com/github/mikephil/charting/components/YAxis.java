/* Stand-in for MPAndroidChart: a y axis (not the library's code). */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
