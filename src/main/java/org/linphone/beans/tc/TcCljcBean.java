package org.linphone.beans.tc;

/**
 * A car registered at a car park: plate, entry time, car class (cllb) and type (cllx, "0" = temporary).
 */
public class TcCljcBean {
    private int id;
    private String cph;
    private String jrsj;
    private String cllx;
    private String cllb;

    public int getId() {
        return id;
    }

    public String getCph() {
        return cph;
    }

    public String getJrsj() {
        return jrsj;
    }

    public String getCllx() {
        return cllx;
    }

    public String getCllb() {
        return cllb;
    }
}
