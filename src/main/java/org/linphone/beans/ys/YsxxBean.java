package org.linphone.beans.ys;

/**
 * A doctor: name, department, title, unit, what he is good at (sc) and his tags.
 */
public class YsxxBean {
    private String name;
    private String ks;
    private String zc;
    private String dw;
    private String sc;
    private String bq;

    public String getName() {
        return name;
    }

    public String getKs() {
        return ks;
    }

    public String getZc() {
        return zc;
    }

    public String getDw() {
        return dw;
    }

    public String getSc() {
        return sc;
    }

    public String getBq() {
        return bq;
    }
}
