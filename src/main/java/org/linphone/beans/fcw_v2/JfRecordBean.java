/*
 * Holds four strings, adddate, bz, jf and lx, each read through a getter; nothing in the class
 * sets them, so an unset one stays null.
 */
package org.linphone.beans.fcw_v2;

public class JfRecordBean {
    private String adddate;
    private String bz;
    private String jf;
    private String lx;

    public String getAdddate() {
        return adddate;
    }

    public String getBz() {
        return bz;
    }

    public String getJf() {
        return jf;
    }

    public String getLx() {
        return lx;
    }
}
