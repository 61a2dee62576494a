package org.linphone.event;

/**
 * Posted when an order changed state.
 */
public class UpdateShopOrderStateEvent {
}
