/* Stand-in for MPAndroidChart: a bar chart: one bar per entry at its x, coloured in turn from the set's colours, with the value
   above and the x below; axes span the set range or the entries (not the library's code). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import java.util.ArrayList;
import java.util.List;

/**
 * Bars have no grid lines or y-axis labels, and each bar's own x value is written under it, whole
 * numbers without a decimal; the library draws grid lines by default and labels both axes at
 * computed intervals. The y range starts at the left axis minimum or 0, and the right axis range
 * is never read.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    protected List<String[]> legendItems() {
        List<String[]> items = new ArrayList<>();
        for (BarDataSet s : data.dataSets) items.add(new String[]{s.label, String.valueOf(s.color(0))});
        return items;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF a) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (BarDataSet s : data.dataSets) {
            for (BarEntry e : s.entries) {
                minX = Math.min(minX, e.getX() - 0.5f);
                maxX = Math.max(maxX, e.getX() + 0.5f);
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (!Float.isNaN(xAxis.axisMinimum)) minX = xAxis.axisMinimum;
        if (!Float.isNaN(xAxis.axisMaximum)) maxX = xAxis.axisMaximum;
        float minY = Float.isNaN(axisLeft.axisMinimum) ? 0 : axisLeft.axisMinimum;
        if (!Float.isNaN(axisLeft.axisMaximum)) maxY = axisLeft.axisMaximum;
        if (maxX <= minX) maxX = minX + 1;
        if (maxY <= minY) maxY = minY + 1;
        float sx = a.width() / (maxX - minX), sy = a.height() / (maxY - minY);
        paint.setTextSize(data.valueTextSize * getResources().getDisplayMetrics().density);
        for (BarDataSet s : data.dataSets) {
            for (int i = 0; i < s.entries.size(); i++) {
                BarEntry e = s.entries.get(i);
                float cx = a.left + (e.getX() - minX) * sx, top = a.bottom - (e.getY() - minY) * sy;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.color(i));
                canvas.drawRect(cx - 0.425f * sx, top, cx + 0.425f * sx, a.bottom, paint);
                paint.setColor(data.valueTextColor);
                if (data.drawValues) {
                    String v = data.format(s, e, e.getY());
                    canvas.drawText(v, cx - paint.measureText(v) / 2, top - 4, paint);
                }
                String x = e.getX() == (int) e.getX() ? String.valueOf((int) e.getX()) : String.valueOf(e.getX());
                canvas.drawText(x, cx - paint.measureText(x) / 2, a.bottom + paint.getTextSize(), paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.axisLineColor);
            paint.setStrokeWidth(xAxis.axisLineWidth);
            canvas.drawLine(a.left, a.bottom, a.right, a.bottom, paint);
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.axisLineColor);
            paint.setStrokeWidth(axisLeft.axisLineWidth);
            canvas.drawLine(a.left, a.top, a.left, a.bottom, paint);
        }
        if (axisRight.isEnabled()) {
            paint.setColor(axisRight.axisLineColor);
            paint.setStrokeWidth(axisRight.axisLineWidth);
            canvas.drawLine(a.right, a.top, a.right, a.bottom, paint);
        }
    }
}
