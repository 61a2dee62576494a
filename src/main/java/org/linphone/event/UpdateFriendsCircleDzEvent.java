package org.linphone.event;

import org.linphone.beans.friends.FriendsCircleBean;

/**
 * Posted when a like (db) was added (7457) or taken back (7456) on a post (id).
 */
public class UpdateFriendsCircleDzEvent {
    private int flag;
    private String id;
    private FriendsCircleBean.DzBean db;

    public UpdateFriendsCircleDzEvent(int flag, String id, FriendsCircleBean.DzBean db) {
        this.flag = flag;
        this.id = id;
        this.db = db;
    }

    public int getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public FriendsCircleBean.DzBean getDb() {
        return db;
    }
}
