/*
 * Holds eighteen string values, each read through its own getter and none with a setter, so every
 * value stays null until something outside these methods fills the field. Eight of the names,
 * among them title, jg, jgdw, tx, mj, zhb, fw and lx, are also fields of CzCsBean in this package.
 */
package org.linphone.beans.fcw;

public class CzCsDetailsBean {
    private String title;
    private String jg;
    private String jgdw;
    private String tx;
    private String mj;
    private String zhb;
    private String szc;
    private String zcc;
    private String fw;
    private String xq;
    /**
     * Spelled meno, and getMeno keeps that spelling.
     */
    private String meno;
    private String name;
    private String phone;
    private String date;
    private String ld;
    private String fh;
    private String lx;
    private String tg;

    public String getTitle() {
        return title;
    }

    public String getJg() {
        return jg;
    }

    public String getJgdw() {
        return jgdw;
    }

    public String getTx() {
        return tx;
    }

    public String getMj() {
        return mj;
    }

    public String getZhb() {
        return zhb;
    }

    public String getSzc() {
        return szc;
    }

    public String getZcc() {
        return zcc;
    }

    public String getFw() {
        return fw;
    }

    public String getXq() {
        return xq;
    }

    public String getMeno() {
        return meno;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDate() {
        return date;
    }

    public String getLd() {
        return ld;
    }

    public String getFh() {
        return fh;
    }

    public String getLx() {
        return lx;
    }

    public String getTg() {
        return tg;
    }
}
