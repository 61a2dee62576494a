/*
 * Carries one int position fixed when built; nothing here checks its range.
 */
package org.linphone.event;

public class UpdateTabEvent {
    private int position;

    public UpdateTabEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
