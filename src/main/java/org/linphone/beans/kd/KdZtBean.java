/*
 * Wraps a single text value zt, read through its only getter.
 */
package org.linphone.beans.kd;

public class KdZtBean {
    private String zt;

    public String getZt() {
        return zt;
    }
}
