package org.linphone.beans.unlocking;

/**
 * A charging record: place, state (zt, e.g. "充电中"), start (adddate), end (lksj) and the server's
 * time (sysdate) for the running clock.
 */
public class RechargeRecordsBean {
    private int id;
    private String dz;
    private String zt;
    private String adddate;
    private String lksj;
    private String sysdate;

    public int getId() {
        return id;
    }

    public String getDz() {
        return dz;
    }

    public String getZt() {
        return zt;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getLksj() {
        return lksj;
    }

    public String getSysdate() {
        return sysdate;
    }
}
