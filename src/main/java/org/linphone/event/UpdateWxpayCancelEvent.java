package org.linphone.event;

/**
 * Posted when a WeChat payment was cancelled.
 */
public class UpdateWxpayCancelEvent {
}
