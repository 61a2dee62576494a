package org.linphone.beans.fcw_v2;

public class ScbdhBean {
    private String bl;
    private String txsm;

    public String getBl() {
        return bl;
    }

    public String getTxsm() {
        return txsm;
    }
}
