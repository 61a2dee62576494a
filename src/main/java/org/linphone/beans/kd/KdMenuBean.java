/*
 * Pairs two read-only strings, flag and item, with getters only.
 */
package org.linphone.beans.kd;

public class KdMenuBean {
    private String flag;
    private String item;

    public String getFlag() {
        return flag;
    }

    public String getItem() {
        return item;
    }
}
