package org.linphone.event;

/**
 * Posted when a friend's remark name changed.
 */
public class UpdateFriendBzEvent {
}
