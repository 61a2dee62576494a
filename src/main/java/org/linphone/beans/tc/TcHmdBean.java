package org.linphone.beans.tc;

/**
 * A plate on the car park's blacklist, with its note and the time it was added.
 */
public class TcHmdBean {
    private int id;
    private String cph;
    private String bz;
    private String tjsj;

    public int getId() {
        return id;
    }

    public String getCph() {
        return cph;
    }

    public String getBz() {
        return bz;
    }

    public String getTjsj() {
        return tjsj;
    }
}
