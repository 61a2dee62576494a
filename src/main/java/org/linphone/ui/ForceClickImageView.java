/*
 * Draws a translucent dark layer over the image while the view is pressed, and redraws whenever
 * its pressed state changes.
 */
package org.linphone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that darkens while pressed, so a tap on a picture shows.
 */
public class ForceClickImageView extends AppCompatImageView {

    /**
     * Alpha 0x40 over black, about a quarter-opaque shade.
     */
    private static final int PRESSED_COLOR = 0x40000000;

    public ForceClickImageView(Context context) {
        super(context);
    }

    public ForceClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Without this invalidate, onDraw would not rerun on press or release, and the shade would
        // lag behind the real state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            // The shade is drawn after super.onDraw so it covers the picture.
            canvas.drawColor(PRESSED_COLOR);
        }
    }
}
