/*
 * Pairs a string dmonth with a double dfy, both read-only.
 */
package org.linphone.beans.kd;

public class KdEverymonthBillBean {
    private double dfy;
    private String dmonth;

    public double getDfy() {
        return dfy;
    }

    public String getDmonth() {
        return dmonth;
    }
}
