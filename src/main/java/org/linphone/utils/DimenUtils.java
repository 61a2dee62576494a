package org.linphone.utils;

import android.content.Context;

/**
 * Unit conversion.
 */
public class DimenUtils {

    /**
     * dp to pixels, rounded, e.g. 8dp at density 3.0 gives 24.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
