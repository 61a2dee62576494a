package org.linphone.event;

/**
 * Posted to make the application menu reload.
 */
public class UpdateAppRecyclerEvent {
}
