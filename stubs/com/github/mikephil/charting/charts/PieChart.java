/* Stand-in for MPAndroidChart: a pie chart: slices in the set's colours from the rotation angle, a hole in the middle, labels
   and values outside; a tap on a slice reports it to the listener (not the library's code). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import java.util.ArrayList;
import java.util.List;

/**
 * Slices run clockwise from the rotation angle in a circle fixed at 75% of half the plot area's
 * smaller side, with labels and values always outside; the transparent circle, friction and
 * rotation settings do nothing, so, unlike the library, the chart never turns on drag.
 */
public class PieChart extends Chart<PieData> {
    private float holeRadius = 50, rotationAngle = 270;
    private int entryLabelColor = 0xFFFFFFFF, holeColor = 0xFFFFFFFF;
    private boolean highlightPerTap = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The hole here takes the background colour; the library's hole colour is separate, white
        // by default.
        holeColor = color;
    }

    private PieDataSet set() {
        return data == null || data.dataSets.isEmpty() ? null : data.dataSets.get(0);
    }

    private float total(PieDataSet s) {
        float t = 0;
        for (PieEntry e : s.entries) t += e.getValue();
        return t;
    }

    @Override
    protected List<String[]> legendItems() {
        List<String[]> items = new ArrayList<>();
        PieDataSet s = set();
        for (int i = 0; s != null && i < s.entries.size(); i++) {
            items.add(new String[]{s.entries.get(i).getLabel(), String.valueOf(s.color(i))});
        }
        return items;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF a) {
        PieDataSet s = set();
        float total = s == null ? 0 : total(s);
        if (total <= 0) return;
        float r = Math.min(a.width(), a.height()) / 2 * 0.75f, cx = a.centerX(), cy = a.centerY();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setTextSize(data.valueTextSize * getResources().getDisplayMetrics().density);
        float start = rotationAngle;
        for (int i = 0; i < s.entries.size(); i++) {
            PieEntry e = s.entries.get(i);
            float sweep = e.getValue() / total * 360;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(s.color(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float lx = cx + (float) Math.cos(mid) * r * 1.15f, ly = cy + (float) Math.sin(mid) * r * 1.15f;
            String label = e.getLabel() == null ? "" : e.getLabel();
            String value = data.drawValues ? data.format(s, e, e.getValue()) : "";
            boolean right = Math.cos(mid) >= 0;
            paint.setColor(entryLabelColor);
            canvas.drawText(label, right ? lx : lx - paint.measureText(label), ly, paint);
            paint.setColor(data.valueTextColor);
            canvas.drawText(value, right ? lx : lx - paint.measureText(value), ly + paint.getTextSize(), paint);
            start += sweep;
        }
        if (holeRadius > 0) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) return false;
        // Any finger lift counts as a tap, even after a drag, and the chosen slice is reported but
        // never drawn highlighted.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTap && selectionListener != null) {
            RectF a = area();
            PieDataSet s = set();
            float r = Math.min(a.width(), a.height()) / 2 * 0.75f;
            double dist = Math.hypot(ev.getX() - a.centerX(), ev.getY() - a.centerY());
            if (s == null || total(s) <= 0 || dist > r || dist < r * holeRadius / 100) {
                selectionListener.onNothingSelected();
                return true;
            }
            double angle = (Math.toDegrees(Math.atan2(ev.getY() - a.centerY(), ev.getX() - a.centerX())) - rotationAngle + 720) % 360;
            float start = 0;
            for (int i = 0; i < s.entries.size(); i++) {
                start += s.entries.get(i).getValue() / total(s) * 360;
                if (angle < start) {
                    selectionListener.onValueSelected(s.entries.get(i), new Highlight(i, 0));
                    return true;
                }
            }
        }
        return true;
    }
}
