/*
 * Holds a single read-only string, ontsn1, returned through its getter.
 */
package org.linphone.beans.kd;

public class DeviceBean {
    private String ontsn1;

    public String getOntsn1() {
        return ontsn1;
    }
}
