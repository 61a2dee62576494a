package org.linphone.beans.tc;

/**
 * A gate device of a car park: place, direction (lx "入" = in), state, whether it opens (km "1") and
 * its switch (iotid, state "1" = on).
 */
public class TcZjsbBean {
    private int id;
    private String addres;
    private String lx;
    private String zt;
    private String km;
    private String iotid;
    private String state;

    public int getId() {
        return id;
    }

    public String getAddres() {
        return addres;
    }

    public String getLx() {
        return lx;
    }

    public String getZt() {
        return zt;
    }

    public String getKm() {
        return km;
    }

    public String getIotid() {
        return iotid;
    }

    public String getState() {
        return state;
    }
}
