package org.linphone.event;

/**
 * Posted when a request was reviewed, to make the review lists reload.
 */
public class UpdateTcShEvent {
}
