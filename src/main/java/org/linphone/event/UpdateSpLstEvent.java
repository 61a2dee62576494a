package org.linphone.event;

/**
 * Posted when an approval request changed, to make the lists reload.
 */
public class UpdateSpLstEvent {
}
