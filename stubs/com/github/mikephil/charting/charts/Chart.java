/* Stand-in for MPAndroidChart: the chart view: holds its data, description and legend, draws them and the subclass's chart
   inside the extra offsets (not the library's code). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Charts draw with no animation and no no-data text, so with null data only the description shows.
 * The plot area is the view less the extra offsets, a fixed 16 px margin and, when the legend is
 * on, a 40 px legend row at the bottom.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected Description description = new Description();
    protected final Legend legend = new Legend();
    protected boolean touchEnabled = true;
    protected OnChartValueSelectedListener selectionListener;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] offsets = new float[4];

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Space kept free around the chart, in dp (left, top, right, bottom). */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float d = getResources().getDisplayMetrics().density;
        offsets[0] = left * d;
        offsets[1] = top * d;
        offsets[2] = right * d;
        offsets[3] = bottom * d;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Entries are read at each draw, so a redraw is all a data change needs. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    protected RectF area() {
        float legendRow = legend.isEnabled() ? 40 : 0;
        return new RectF(offsets[0] + 16, offsets[1] + 16, getWidth() - offsets[2] - 16, getHeight() - offsets[3] - 16 - legendRow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data != null) {
            drawChart(canvas, area());
        }
        paint.setStyle(Paint.Style.FILL);
        if (description.isEnabled() && description.text != null && !description.text.isEmpty()) {
            paint.setColor(description.textColor);
            // The description text size is used here as raw pixels, whereas the library's
            // setTextSize takes dp.
            paint.setTextSize(description.textSize);
            float x = Float.isNaN(description.x) ? getWidth() - paint.measureText(description.text) - 8 : description.x;
            canvas.drawText(description.text, x, Float.isNaN(description.y) ? getHeight() - 8 : description.y, paint);
        }
        if (legend.isEnabled() && data != null) {
            paint.setTextSize(28);
            float x = 16, y = getHeight() - offsets[3] - 12;
            for (String[] item : legendItems()) {
                paint.setColor(Integer.parseInt(item[1]));
                canvas.drawRect(x, y - 20, x + 20, y, paint);
                paint.setColor(0xFF000000);
                canvas.drawText(item[0], x + 28, y, paint);
                x += 56 + paint.measureText(item[0]);
            }
        }
    }

    /** Legend rows as {label, colour}. */
    protected abstract java.util.List<String[]> legendItems();

    protected abstract void drawChart(Canvas canvas, RectF area);
}
