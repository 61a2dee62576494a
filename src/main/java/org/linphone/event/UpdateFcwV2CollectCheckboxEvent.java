/*
 * Has no fields; subscribers act on the event's type alone.
 */
package org.linphone.event;

public class UpdateFcwV2CollectCheckboxEvent {
}
