package org.linphone.event;

/**
 * Posted when a notice or client changed, to make their lists reload.
 */
public class UpdateRecyclerEvent {
}
