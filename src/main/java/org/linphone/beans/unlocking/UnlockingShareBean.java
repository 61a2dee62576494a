package org.linphone.beans.unlocking;

/**
 * The page a key request is shared to (codefx).
 */
public class UnlockingShareBean {
    private String codefx;

    public String getCodefx() {
        return codefx;
    }
}
