package org.linphone.beans.iot;

/**
 * An account a device is shared with.
 */
public class IotShareBean {
    private String username;

    public String getUsername() {
        return username;
    }
}
