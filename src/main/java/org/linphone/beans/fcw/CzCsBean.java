/*
 * Holds twelve string values, each returned unchanged by its own getter; there are no setters or
 * constructors, so each value stays null unless something outside these methods assigns the field.
 */
package org.linphone.beans.fcw;

public class CzCsBean {
    private String date;
    private String fw;
    private String id;
    private String jg;
    private String jgdw;
    private String lx;
    private String mj;
    private String title;
    private String tx;
    private String type;
    /**
     * The only upper-case field name in the class, and its getter keeps the same spelling as
     * getZXT.
     */
    private String ZXT;
    private String zhb;

    public String getDate() {
        return date;
    }

    public String getFw() {
        return fw;
    }

    public String getId() {
        return id;
    }

    public String getJg() {
        return jg;
    }

    public String getJgdw() {
        return jgdw;
    }

    public String getLx() {
        return lx;
    }

    public String getMj() {
        return mj;
    }

    public String getTitle() {
        return title;
    }

    public String getTx() {
        return tx;
    }

    public String getType() {
        return type;
    }

    public String getZXT() {
        return ZXT;
    }

    public String getZhb() {
        return zhb;
    }
}
