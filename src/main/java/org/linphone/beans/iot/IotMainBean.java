/*
 * Holds the user's device list in devicelst, read through its getter; it has no setter.
 */
package org.linphone.beans.iot;

import java.util.List;

/**
 * The user's devices.
 */
public class IotMainBean {
    private List<IotDeviceBean> devicelst;

    public List<IotDeviceBean> getDevicelst() {
        return devicelst;
    }
}
