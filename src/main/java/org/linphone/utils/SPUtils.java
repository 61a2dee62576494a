package org.linphone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.linphone.beans.HomeMenuBean2;

/**
 * The app's settings store (SharedPreferences file "ltlinphone_sp"): single values by key, and the
 * cached home menu as JSON.
 */
public class SPUtils {

    private static final String FILE_NAME = "ltlinphone_sp";
    private static final String HOME_MENU = "home_menu"; // HomeFragment.HOME_MENU_DATA

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Boolean, Float or Long; anything else is stored as its toString().
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The stored value, read as the default's type; the default when the key is absent.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void putMenuList(Context context, String key, HomeMenuBean2 menu) {
        prefs(context).edit().putString(key, new Gson().toJson(menu)).apply();
    }

    /**
     * The cached menu, or null when none is stored.
     */
    public static HomeMenuBean2 getMenusList(Context context, String key) {
        return new Gson().fromJson(prefs(context).getString(key, null), HomeMenuBean2.class);
    }

    /**
     * Drops the cached home menu (on logout).
     */
    public static void clearHomeMenu(Context context) {
        prefs(context).edit().remove(HOME_MENU).apply();
    }
}
