/* Stand-in for MPAndroidChart: writes a value as a percentage with one decimal, e.g. 25 as "25.0 %" (not the library's code). */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import java.text.DecimalFormat;

public class PercentFormatter implements IValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, Object viewPortHandler) {
        return format.format(value) + " %";
    }
}
