package org.linphone.beans.park;

/**
 * A parking order: space (ckbh) and its place, times, amount, note, whether it is settled (sfss "0"
 * = no), the server's time for the countdown and the place's coordinates.
 */
public class CtDingDanBean {
    private int id;
    private String ckbh;
    private String sf;
    private String cs;
    private String xq;
    private String dsdx;
    private String ddsj;
    private String lksj;
    private String sysdate;
    private double ddje;
    private String bz;
    private String sfss;
    private String la;
    private String lo;

    public int getId() {
        return id;
    }

    public String getCkbh() {
        return ckbh;
    }

    public String getSf() {
        return sf;
    }

    public String getCs() {
        return cs;
    }

    public String getXq() {
        return xq;
    }

    public String getDsdx() {
        return dsdx;
    }

    public String getDdsj() {
        return ddsj;
    }

    public String getLksj() {
        return lksj;
    }

    public String getSysdate() {
        return sysdate;
    }

    public double getDdje() {
        return ddje;
    }

    public String getBz() {
        return bz;
    }

    public String getSfss() {
        return sfss;
    }

    public String getLa() {
        return la;
    }

    public String getLo() {
        return lo;
    }
}
