package org.linphone.beans.oa;

/**
 * The download addresses of the Android and iOS apps, shown as QR codes for sharing.
 */
public class AppConfigBean {
    private String android_url;
    private String ios_url;

    public String getAndroid_url() {
        return android_url;
    }

    public String getIos_url() {
        return ios_url;
    }
}
