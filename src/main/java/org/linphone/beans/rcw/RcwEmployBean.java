/*
 * Holds one job offer as plain fields read through getters; sfsc is the only field with a setter,
 * so that one value can change on an existing instance while the rest stay as loaded.
 */
package org.linphone.beans.rcw;

/**
 * A job offer with its company: position, requirements, pay, contact, place (la, lo) and whether the
 * user has collected it (sfsc "1").
 */
public class RcwEmployBean {
    private int id;
    private int qybh;
    private String zwmc;
    private String qymc;
    private String qylx;
    private String gsgm;
    private String txdz;
    /**
     * la and lo are floats: between 64 and 128 a float steps by 2^-17, about 0.0000076, so digits
     * past roughly the fifth decimal are rounded. If never assigned they stay 0.0 rather than
     * null.
     */
    private float la;
    private float lo;
    private String nlyq;
    private String gzjy;
    private String sxwh;
    private String zprs;
    private String yxfw;
    private String zwyq;
    private String fldy;
    private String fbsj;
    private String lxr;
    private String lxdh;
    /**
     * Held as a String, so it must be compared by content with equals, not ==.
     */
    private String sfsc;

    public int getId() {
        return id;
    }

    public int getQybh() {
        return qybh;
    }

    public String getZwmc() {
        return zwmc;
    }

    public String getQymc() {
        return qymc;
    }

    public String getQylx() {
        return qylx;
    }

    public String getGsgm() {
        return gsgm;
    }

    public String getTxdz() {
        return txdz;
    }

    public float getLa() {
        return la;
    }

    public float getLo() {
        return lo;
    }

    public String getNlyq() {
        return nlyq;
    }

    public String getGzjy() {
        return gzjy;
    }

    public String getSxwh() {
        return sxwh;
    }

    public String getZprs() {
        return zprs;
    }

    public String getYxfw() {
        return yxfw;
    }

    public String getZwyq() {
        return zwyq;
    }

    public String getFldy() {
        return fldy;
    }

    public String getFbsj() {
        return fbsj;
    }

    public String getLxr() {
        return lxr;
    }

    public String getLxdh() {
        return lxdh;
    }

    public String getSfsc() {
        return sfsc;
    }

    /**
     * Accepts any string, null included; nothing here checks the value.
     */
    public void setSfsc(String sfsc) {
        this.sfsc = sfsc;
    }
}
