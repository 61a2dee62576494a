package org.linphone.utils.bdface;

import com.google.gson.Gson;

/**
 * JSON text of the face service's request objects.
 */
public class GsonUtils {
    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
