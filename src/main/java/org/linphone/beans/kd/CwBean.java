/*
 * Holds six read-only fields. je is a double, while adddate, bz, lx, lxmc and pt are strings.
 */
package org.linphone.beans.kd;

public class CwBean {
    private String adddate;
    private String bz;
    private double je;
    private String lx;
    private String lxmc;
    private String pt;

    public String getAdddate() {
        return adddate;
    }

    public String getBz() {
        return bz;
    }

    public double getJe() {
        return je;
    }

    public String getLx() {
        return lx;
    }

    public String getLxmc() {
        return lxmc;
    }

    public String getPt() {
        return pt;
    }
}
