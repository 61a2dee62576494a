package org.linphone.beans.tc;

/**
 * An entry and exit record: plate, times, car class and type, the fee (total) and what was paid
 * (zfje); cid is the exit's id, empty while the car is still inside; jrimg and cqimg are the entry
 * and exit pictures.
 */
public class TcJcrzBean {
    private int id;
    private String cid;
    private String cph;
    private String jrsj;
    private String cqsj;
    private String cllx;
    private String cllb;
    private String bz;
    private String zfje;
    private String total;
    private String jrimg;
    private String cqimg;

    public int getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getCph() {
        return cph;
    }

    public String getJrsj() {
        return jrsj;
    }

    public String getCqsj() {
        return cqsj;
    }

    public String getCllx() {
        return cllx;
    }

    public String getCllb() {
        return cllb;
    }

    public String getBz() {
        return bz;
    }

    public String getZfje() {
        return zfje;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getJrimg() {
        return jrimg;
    }

    public String getCqimg() {
        return cqimg;
    }
}
