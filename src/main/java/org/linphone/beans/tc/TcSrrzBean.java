package org.linphone.beans.tc;

/**
 * An income record: amount paid (zfje), way of payment, plate, times, note and its entry record
 * (jcid).
 */
public class TcSrrzBean {
    private double zfje;
    private String zffs;
    private String cph;
    private String kssj;
    private String jssj;
    private String bz;
    private String jcid;

    public double getZfje() {
        return zfje;
    }

    public String getZffs() {
        return zffs;
    }

    public String getCph() {
        return cph;
    }

    public String getKssj() {
        return kssj;
    }

    public String getJssj() {
        return jssj;
    }

    public String getBz() {
        return bz;
    }

    public String getJcid() {
        return jcid;
    }
}
