package org.linphone.event;

/**
 * Posted when the user's shop data changed.
 */
public class UpdateShopMineEvent {
}
