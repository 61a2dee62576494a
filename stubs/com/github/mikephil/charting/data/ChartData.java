/* Stand-in for MPAndroidChart: a chart's data sets and how their values are written (not the library's code). */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<?>> {
    public final List<T> dataSets;
    public boolean drawValues = true;
    public IValueFormatter valueFormatter;
    public int valueTextColor = 0xFF000000;
    public float valueTextSize = 10;

    @SafeVarargs
    ChartData(T... sets) {
        dataSets = Arrays.asList(sets);
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /** The value as the set's formatter, else the data's, else plain writes it. */
    public String format(DataSet<?> set, Entry e, float value) {
        IValueFormatter f = set.valueFormatter != null ? set.valueFormatter : valueFormatter;
        return f != null ? f.getFormattedValue(value, e, dataSets.indexOf(set), null) : String.valueOf(value);
    }
}
