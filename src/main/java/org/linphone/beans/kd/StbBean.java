/*
 * Holds a single mac text value, read through its only getter.
 */
package org.linphone.beans.kd;

public class StbBean {
    private String mac;

    public String getMac() {
        return mac;
    }
}
