package org.linphone.beans.unlocking;

/**
 * A door opening: who and when.
 */
public class UnlockingLogBean {
    private String username;
    private String mjsj;

    public String getUsername() {
        return username;
    }

    public String getMjsj() {
        return mjsj;
    }
}
