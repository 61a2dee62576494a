package org.linphone.beans;

/** The tabs of the main screen, and the login page shown in their place. */
public enum FragmentsAvailable {
    HOME,
    FCW,
    KEY,
    MINE,
    RCW,
    LOGIN
}
