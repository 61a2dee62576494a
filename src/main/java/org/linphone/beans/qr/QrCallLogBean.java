package org.linphone.beans.qr;

/**
 * A call made to the owner through a QR code (ewm_th_list): caller's number, time and length in
 * seconds.
 */
public class QrCallLogBean {
    private int id;
    private String zjhm;
    private String thsj;
    private String thsc;

    public int getId() {
        return id;
    }

    public String getZjhm() {
        return zjhm;
    }

    public String getThsj() {
        return thsj;
    }

    public String getThsc() {
        return thsc;
    }
}
