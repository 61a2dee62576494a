/*
 * Wraps one LoginState fixed at construction; subscribers read it through getState.
 */
package org.linphone.event;

import org.linphone.beans.LoginState;

public class UpdateLoginEvent {
    private LoginState state;

    public UpdateLoginEvent(LoginState state) {
        this.state = state;
    }

    public LoginState getState() {
        return state;
    }
}
