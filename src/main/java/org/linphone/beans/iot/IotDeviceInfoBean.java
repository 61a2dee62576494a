package org.linphone.beans.iot;

/**
 * A device's current state ("1" = on, "0" = off) and its status text.
 */
public class IotDeviceInfoBean {
    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }
}
