package org.linphone.beans.tc;

/**
 * A car of the park's car list: plate, phone, class, expiry time and whether it is checked (sfyz).
 */
public class TcClxxBean {
    private String cph;
    private String lxdh;
    private String cllb;
    private String dqsj;
    private String sfyz;

    public String getCph() {
        return cph;
    }

    public String getLxdh() {
        return lxdh;
    }

    public String getCllb() {
        return cllb;
    }

    public String getDqsj() {
        return dqsj;
    }

    public String getSfyz() {
        return sfyz;
    }
}
