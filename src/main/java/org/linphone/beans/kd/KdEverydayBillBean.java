/*
 * Holds six read-only strings: down, fy, sfqf, swday, ud and up. KdEverydayRecordBean keeps down,
 * ud and up as ints, but none of them are parsed here.
 */
package org.linphone.beans.kd;

public class KdEverydayBillBean {
    private String down;
    private String fy;
    private String sfqf;
    private String swday;
    private String ud;
    private String up;

    public String getDown() {
        return down;
    }

    public String getFy() {
        return fy;
    }

    public String getSfqf() {
        return sfqf;
    }

    public String getSwday() {
        return swday;
    }

    public String getUd() {
        return ud;
    }

    public String getUp() {
        return up;
    }
}
