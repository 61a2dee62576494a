/* Stand-in for the Baidu map SDK: the image of a marker or line texture, held as a Bitmap (not the library's code). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
    /** Set by the first MapView; resource images are drawn through it. */
    static Context context;
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && resId != 0 && context != null) {
            Drawable d = context.getDrawable(resId);
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 32;
            int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 32;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    public void recycle() {
        bitmap = null;
    }
}
