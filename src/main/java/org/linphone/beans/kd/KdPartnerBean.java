package org.linphone.beans.kd;

/**
 * A partner (agent) under the current user: lx "1" joined directly, "2" through another partner;
 * ds is the number of orders the partner brought; addtime when the partner joined.
 */
public class KdPartnerBean {
    private String dlusername;
    private String lx;
    private String ds;
    private String addtime;

    public String getDlusername() {
        return dlusername;
    }

    public String getLx() {
        return lx;
    }

    public String getDs() {
        return ds;
    }

    public String getAddtime() {
        return addtime;
    }
}
