package org.linphone.beans.live;

/**
 * An account on the live room's blacklist.
 */
public class LiveBmdBean {
    private int id;
    private String username;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
