package org.linphone.beans.unlocking;

/**
 * A member of a door: its id, nickname and phone.
 */
public class UnlockingCyManageBean {
    private int id;
    private String nickname;
    private String sjhm;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSjhm() {
        return sjhm;
    }
}
