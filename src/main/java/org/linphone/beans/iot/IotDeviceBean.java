package org.linphone.beans.iot;

/**
 * A switch device of the user: name, state (zt, e.g. "在线") and mac.
 */
public class IotDeviceBean {
    private int id;
    private String name;
    private String zt;
    private String mac;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getZt() {
        return zt;
    }

    public String getMac() {
        return mac;
    }
}
