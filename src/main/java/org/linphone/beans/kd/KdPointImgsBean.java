/*
 * Holds three read-only strings, zp1, zp2 and zp3, each returned as stored and null if never set.
 */
package org.linphone.beans.kd;

public class KdPointImgsBean {
    private String zp1;
    private String zp2;
    private String zp3;

    public String getZp1() {
        return zp1;
    }

    public String getZp2() {
        return zp2;
    }

    public String getZp3() {
        return zp3;
    }
}
