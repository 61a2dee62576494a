/*
 * Stateless static helpers for pixel conversion, resource lookups, a connectivity check and
 * toasts.
 */
package com.example.litianlibray;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Small helpers shared by the vehicle-tracking screens: unit conversion, resource lookup,
 * network state and toasts.
 */
public class LiTianUtil {

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        // scaledDensity includes the user's font size setting, so sizes computed here follow it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getContentColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getContentString(Context context, int stringRes) {
        return context.getString(stringRes);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String text, int duration) {
        // duration goes straight to Toast; the callers' 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, text, duration).show();
    }
}
