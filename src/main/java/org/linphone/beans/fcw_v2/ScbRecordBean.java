package org.linphone.beans.fcw_v2;

public class ScbRecordBean {
    private String adddate;
    private String bz;
    private String lx;
    private String scb;

    public String getAdddate() {
        return adddate;
    }

    public String getBz() {
        return bz;
    }

    public String getLx() {
        return lx;
    }

    public String getScb() {
        return scb;
    }
}
