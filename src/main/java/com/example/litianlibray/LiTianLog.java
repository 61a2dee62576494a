package com.example.litianlibray;

import android.content.Context;
import android.util.Log;

/** Debug log lines tagged with the app's package name. */
public class LiTianLog {

    public static void e(Context context, String msg) {
        Log.e(context.getPackageName(), msg);
    }
}
