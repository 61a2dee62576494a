package org.linphone.event;

/**
 * Posted to make the open web page reload.
 */
public class UpdateWebViewEvent {
}
