/* Stand-in for the Baidu map SDK: accepts the start-up calls; nothing to load here (not the library's code). */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setApiKey(String key) {
    }
}
