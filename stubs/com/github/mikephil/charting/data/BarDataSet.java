/* Stand-in for MPAndroidChart: the bars' data set (not the library's code). */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setBarBorderColor(int color) {
    }

    public void setBarBorderWidth(float width) {
    }

    public void setBarShadowColor(int color) {
    }
}
