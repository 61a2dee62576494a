package org.linphone.beans.kd;

public class KdEverymonthBillBean {
    private String dfy;
    private String dmonth;

    public String getDfy() {
        return dfy;
    }

    public String getDmonth() {
        return dmonth;
    }
}
