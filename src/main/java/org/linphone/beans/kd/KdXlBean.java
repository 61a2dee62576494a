/*
 * Read-only record of seven text values, from adddate to state. No setter or constructor assigns
 * them, so each stays null unless set reflectively.
 */
package org.linphone.beans.kd;

public class KdXlBean {
    private String adddate;
    private String lx;
    private String lyip;
    private String name;
    private String port;
    private String sbwz;
    private String state;

    public String getAdddate() {
        return adddate;
    }

    public String getLx() {
        return lx;
    }

    public String getLyip() {
        return lyip;
    }

    public String getName() {
        return name;
    }

    /**
     * port is kept as text, so a caller that needs a number must parse it first.
     */
    public String getPort() {
        return port;
    }

    public String getSbwz() {
        return sbwz;
    }

    public String getState() {
        return state;
    }
}
