package org.linphone.event;

/**
 * Posted when the user's devices changed, to make their list reload.
 */
public class UpdateIotDeviceEvent {
}
