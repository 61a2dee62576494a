package org.linphone.beans.unlocking;

/**
 * A card used at a door: card code and time.
 */
public class UnlockingCardJlBean {
    private String code;
    private String addtime;

    public String getCode() {
        return code;
    }

    public String getAddtime() {
        return addtime;
    }
}
