/*
 * No fields or constructor arguments; only its class tells subscribers anything.
 */
package org.linphone.event;

public class UpdateJkAddShareEvent {
}
