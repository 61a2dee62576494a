/* Stand-in for Broccoli (me.samlss, not the library's code): shows grey placeholder blocks in place of views whose
 * content is still loading, and gives the views back their own background when removed. */
package me.samlss.broccoli;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class Broccoli {
    private static final int PLACEHOLDER_COLOR = 0xFFDDDDDD;
    private final Map<View, Drawable> mPlaceholders = new LinkedHashMap<>();
    private boolean mShown;

    public void addPlaceholders(View... views) {
        for (View view : views) {
            if (view != null && !mPlaceholders.containsKey(view)) mPlaceholders.put(view, view.getBackground());
        }
    }

    public void show() {
        mShown = true;
        for (View view : mPlaceholders.keySet()) view.setBackground(new ColorDrawable(PLACEHOLDER_COLOR));
    }

    public void removeAllPlaceholders() {
        if (mShown) {
            for (Map.Entry<View, Drawable> e : mPlaceholders.entrySet()) e.getKey().setBackground(e.getValue());
        }
        mPlaceholders.clear();
        mShown = false;
    }
}
