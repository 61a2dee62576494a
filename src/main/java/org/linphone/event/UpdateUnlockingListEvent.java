/*
 * Carries no data; receiving it is the signal itself.
 */
package org.linphone.event;

public class UpdateUnlockingListEvent {
}
