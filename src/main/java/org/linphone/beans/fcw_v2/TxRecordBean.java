package org.linphone.beans.fcw_v2;

public class TxRecordBean {
    private String adddate;
    private String bz;
    private String scb;
    private String txzh;
    private String zt;

    public String getAdddate() {
        return adddate;
    }

    public String getBz() {
        return bz;
    }

    public String getScb() {
        return scb;
    }

    public String getTxzh() {
        return txzh;
    }

    public String getZt() {
        return zt;
    }
}
