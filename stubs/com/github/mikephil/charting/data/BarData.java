/* Stand-in for MPAndroidChart: the data of a bar chart (not the library's code). */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... sets) {
        super(sets);
    }
}
