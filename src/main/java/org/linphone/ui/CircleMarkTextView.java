package org.linphone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A map marker drawn as a filled circle in a given colour with a short text (the point's type
 * code) in its middle.
 */
public class CircleMarkTextView extends AppCompatTextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleMarkTextView(Context context) {
        super(context);
        int size = Math.round(32 * getResources().getDisplayMetrics().density);
        // laid out alone (drawn into a marker bitmap), so it carries its own size
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        setWidth(size);
        setHeight(size);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(10);
    }

    public void setCircleColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setStr(String str) {
        setText(str);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        super.onDraw(canvas);
    }
}
