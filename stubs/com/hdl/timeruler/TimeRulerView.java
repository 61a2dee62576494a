/* Stand-in for TimeRuler: a horizontal time ruler around a centre mark; once moving is opened, a drag shifts the
   time under the mark and reports it to the listener (not the library's code). */
package com.hdl.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.hdl.timeruler.bean.OnBarMoveListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeRulerView extends View {
    private static final long TEN_MINUTES = 10 * 60 * 1000L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private final SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    private long currentTime = System.currentTimeMillis();
    /** Milliseconds one pixel stands for; zooming in makes it smaller. */
    private float msPerPixel = 15000;
    private boolean moveEnabled;
    private float lastX;
    private OnBarMoveListener listener;

    public TimeRulerView(Context context) {
        super(context);
    }

    public TimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openMove() {
        moveEnabled = true;
    }

    public void setCurrentTimeMillis(long time) {
        currentTime = time;
        invalidate();
    }

    /** Scale 1 shows 15 s per pixel, scale 2 twice as close, and so on; time is put under the mark. */
    public void onZoom(float scale, long time) {
        msPerPixel = 15000 / Math.max(0.01f, scale);
        setCurrentTimeMillis(time);
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!moveEnabled) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                if (listener != null) listener.onDragBar(true, currentTime);
                break;
            case MotionEvent.ACTION_MOVE:
                currentTime -= (long) ((e.getX() - lastX) * msPerPixel);
                lastX = e.getX();
                invalidate();
                if (listener != null) listener.onBarMoving(currentTime);
                break;
            case MotionEvent.ACTION_UP:
                currentTime -= (long) ((e.getX() - lastX) * msPerPixel);
                invalidate();
                if (listener != null) {
                    listener.onDragBar(false, currentTime);
                    listener.onBarMoveFinish(currentTime);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getWidth() / 2f, h = getHeight();
        canvas.drawColor(0xFFF5F5F5);
        paint.setColor(0xFF757575);
        paint.setTextSize(h / 4);
        long left = currentTime - (long) (mid * msPerPixel);
        for (long t = left - left % TEN_MINUTES; t <= currentTime + mid * msPerPixel; t += TEN_MINUTES) {
            float x = mid + (t - currentTime) / msPerPixel;
            boolean hour = t % (6 * TEN_MINUTES) == 0;
            canvas.drawLine(x, 0, x, hour ? h / 2 : h / 4, paint);
            if (hour) canvas.drawText(hm.format(new Date(t)), x + 4, h * 0.75f, paint);
        }
        paint.setColor(0xFFE53935);
        canvas.drawLine(mid, 0, mid, h, paint);
        canvas.drawText(hms.format(new Date(currentTime)), mid + 4, h / 4, paint);
    }
}
