package org.linphone.beans.unlocking;

/**
 * A card allowed at a door (code = its number).
 */
public class UnlockingKeyBean {
    private String code;

    public String getCode() {
        return code;
    }
}
