package org.linphone.event;

/**
 * Posted when a charging state changes, with the message to show.
 */
public class UpdateRechargeStatusEvent {
    private String msg;

    public UpdateRechargeStatusEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
