/*
 * Holds five read-only fields of one record, an int id and the strings adddate, hf, username and
 * xm, with getters and no setters.
 */
package org.linphone.beans.jk2;

public class JkFxBean {
    private int id;
    private String adddate;
    private String hf;
    private String username;
    private String xm;

    public int getId() {
        return id;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getHf() {
        return hf;
    }

    public String getUsername() {
        return username;
    }

    public String getXm() {
        return xm;
    }
}
