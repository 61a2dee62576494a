package org.linphone.utils;

/**
 * The speech (TTS) settings handed to the navigation SDK. No TTS account is configured for this
 * build, so the id, key and secret are empty, as is the folder name.
 */
public class TTSUtils {

    public static String getTTSAppID() {
        return "";
    }

    public static String getTTSAppKey() {
        return "";
    }

    public static String getTTSsecretKey() {
        return "";
    }

    public static String getTTSFolderName() {
        return "";
    }
}
