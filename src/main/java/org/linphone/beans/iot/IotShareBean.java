package org.linphone.beans.iot;

/**
 * An account a device is shared with (id = the share's own id).
 */
public class IotShareBean {
    private int id;
    private String username;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
