package org.linphone.event;

/**
 * Posted when the shopping cart changed.
 */
public class UpdateShopCarStateEvent {
}
