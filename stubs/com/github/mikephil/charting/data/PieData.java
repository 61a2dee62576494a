/* Stand-in for MPAndroidChart: the data of a pie chart (not the library's code). */
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet set) {
        super(set);
    }
}
