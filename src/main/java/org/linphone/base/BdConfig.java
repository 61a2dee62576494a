package org.linphone.base;

/**
 * The face SDK's licence: its id and the licence file's name in the app's assets.
 */
public class BdConfig {
    public static String licenseID = "ltlinphone-face-android";
    public static String licenseFileName = "idl-license.face-android";
}
