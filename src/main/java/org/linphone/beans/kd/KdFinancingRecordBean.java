/*
 * Holds four read-only strings. Here je is a string, while CwBean keeps its je as a double.
 */
package org.linphone.beans.kd;

public class KdFinancingRecordBean {
    private String adddate;
    private String bz;
    private String je;
    private String lx;

    public String getAdddate() {
        return adddate;
    }

    public String getBz() {
        return bz;
    }

    public String getJe() {
        return je;
    }

    public String getLx() {
        return lx;
    }
}
