/* Stand-in for MPAndroidChart: writes a value as text; the last argument is unused (null) here (not the library's code). */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, Object viewPortHandler);
}
