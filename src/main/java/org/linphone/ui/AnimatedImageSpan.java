/*
 * A text span that draws a drawable; for an AnimatedGifDrawable it draws whichever frame is
 * current, so each redraw of the host text shows the animation moving. getSize reports the frame
 * width and makes the line tall enough for its height. draw places the image at the line bottom,
 * raised by the font descent under baseline alignment.
 */
package org.linphone.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

public class AnimatedImageSpan extends DynamicDrawableSpan {
    private Drawable mDrawable;

    Handler mHandler;

    public AnimatedImageSpan(Drawable d) {
        this.mDrawable = d;
        // Links the drawable back to this span so the span can be reached from it.
        if (mDrawable instanceof AnimatedGifDrawable){
            ((AnimatedGifDrawable) mDrawable).setImageSpan(this);
        }
        mHandler = new Handler();

    }

    public Drawable getAnimGifDrawable(){
        return mDrawable;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = mDrawable;
        // Called on every measure and draw, so the returned frame follows the GIF's current index.
        if (drawable instanceof AnimatedGifDrawable) {
            AnimatedGifDrawable animDrawable = (AnimatedGifDrawable) mDrawable;

            drawable = ((AnimatedGifDrawable) mDrawable).getDrawable();
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start,
                       int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            // The image sits wholly above the baseline: for a 54 px tall frame, ascent and top
            // become -54 while descent and bottom become 0.
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Shifts the image so its bottom meets the line bottom; with ALIGN_BASELINE it is raised
        // further by the descent to sit on the baseline.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
