package org.linphone.beans.friends;

/**
 * The relation to a looked-up account (msg).
 */
public class FriendStatusBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
