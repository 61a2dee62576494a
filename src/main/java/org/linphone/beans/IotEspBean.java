/*
 * A Serializable holder for a device id and mac. The id can be set but has no getter.
 */
package org.linphone.beans;

import java.io.Serializable;

public class IotEspBean implements Serializable {
    private int id;
    private String mac;

    public String getMac() {
        return mac;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
