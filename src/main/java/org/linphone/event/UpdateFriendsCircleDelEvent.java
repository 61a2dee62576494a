package org.linphone.event;

/**
 * Posted when a post (id) was deleted.
 */
public class UpdateFriendsCircleDelEvent {
    private String id;

    public UpdateFriendsCircleDelEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
