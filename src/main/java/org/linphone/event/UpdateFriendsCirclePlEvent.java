package org.linphone.event;

import org.linphone.beans.friends.FriendsCircleBean;

/**
 * Posted when a comment (pb) was added (7557) or deleted (7556) on a post (id).
 */
public class UpdateFriendsCirclePlEvent {
    private int flag;
    private String id;
    private FriendsCircleBean.PlBean pb;

    public UpdateFriendsCirclePlEvent(int flag, String id, FriendsCircleBean.PlBean pb) {
        this.flag = flag;
        this.id = id;
        this.pb = pb;
    }

    public int getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public FriendsCircleBean.PlBean getPb() {
        return pb;
    }
}
