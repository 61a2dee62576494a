/*
 * A mutable record of two strings, cdate and chh, and three ints, down, ud and up. Each field has
 * a getter and a setter, so a record can be built and changed locally.
 */
package org.linphone.beans.kd;

public class KdEverydayRecordBean {
    private String cdate;
    private String chh;
    /**
     * down, ud and up are ints, so an unset value reads as 0, not null, and no value beyond int
     * range fits.
     */
    private int down;
    private int ud;
    private int up;

    public String getCdate() {
        return cdate;
    }

    public String getChh() {
        return chh;
    }

    public int getDown() {
        return down;
    }

    public int getUd() {
        return ud;
    }

    public int getUp() {
        return up;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public void setChh(String chh) {
        this.chh = chh;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public void setUd(int ud) {
        this.ud = ud;
    }

    public void setUp(int up) {
        this.up = up;
    }
}
