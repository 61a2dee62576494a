/*
 * An empty marker event: posting an instance is the whole message.
 */
package org.linphone.event;

public class UpdateInitSDKEvent {
}
