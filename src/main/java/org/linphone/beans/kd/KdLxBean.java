/*
 * Holds six read-only strings, bz, lxbh, qtyw, ywlx, zt and zxyw_id, with getters and no setters.
 */
package org.linphone.beans.kd;

public class KdLxBean {
    private String bz;
    private String lxbh;
    private String qtyw;
    private String ywlx;
    private String zt;
    private String zxyw_id;

    public String getBz() {
        return bz;
    }

    public String getLxbh() {
        return lxbh;
    }

    public String getQtyw() {
        return qtyw;
    }

    public String getYwlx() {
        return ywlx;
    }

    public String getZt() {
        return zt;
    }

    public String getZxyw_id() {
        return zxyw_id;
    }
}
