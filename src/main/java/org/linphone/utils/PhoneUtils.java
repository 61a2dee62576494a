package org.linphone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The device id keys every request after login (see Globle_Mode.getJson). It comes from the
 * system property {@code lt.deviceId}, with a fixed default, and is cached until logout clears it.
 */
public class PhoneUtils {
    public static final String DEVICE_ID_PROPERTY = "lt.deviceId";
    public static final String DEFAULT_DEVICE_ID = "860000000000001";
    public static String deviceId;

    public static String getDeviceId(Context context) {
        if (deviceId == null)
            deviceId = System.getProperty(DEVICE_ID_PROPERTY, DEFAULT_DEVICE_ID);
        return deviceId;
    }

    /** Calls the number; the callers hold CALL_PHONE. */
    public static void call(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
