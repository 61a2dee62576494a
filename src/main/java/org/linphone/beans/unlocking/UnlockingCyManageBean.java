package org.linphone.beans.unlocking;

/**
 * A member of a door: nickname and phone.
 */
public class UnlockingCyManageBean {
    private String nickname;
    private String sjhm;

    public String getNickname() {
        return nickname;
    }

    public String getSjhm() {
        return sjhm;
    }
}
