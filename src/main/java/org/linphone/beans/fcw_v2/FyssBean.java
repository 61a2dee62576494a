/*
 * Stores ssid and ssms, both given once to the constructor; the class offers no getters or
 * setters.
 */
package org.linphone.beans.fcw_v2;

public class FyssBean {
    private String ssid;
    private String ssms;

    public FyssBean(String ssid, String ssms) {
        this.ssid = ssid;
        this.ssms = ssms;
    }
}
