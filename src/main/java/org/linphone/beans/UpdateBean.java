/*
 * A read-only pair of strings: an APK value and an update flag text.
 */
package org.linphone.beans;

public class UpdateBean {
    private String AndroidApk;
    private String isUpdate;

    public String getAndroidApk() {
        return AndroidApk;
    }

    public String getIsUpdate() {
        return isUpdate;
    }
}
