/*
 * Holds three strings, dq, name and xq, each returned unchanged by its getter, with no setters.
 */
package org.linphone.beans.fcw_v2;

public class FyxqBean {
    private String dq;
    private String name;
    private String xq;

    public String getDq() {
        return dq;
    }

    public String getName() {
        return name;
    }

    public String getXq() {
        return xq;
    }
}
