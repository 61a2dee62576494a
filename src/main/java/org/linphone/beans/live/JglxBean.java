package org.linphone.beans.live;

/**
 * A package of streaming time for sale (jglx_lst): its name (mc), minutes (sc) and price (je).
 */
public class JglxBean {
    private int id;
    private String mc;
    private String sc;
    private String je;

    public int getId() {
        return id;
    }

    public String getMc() {
        return mc;
    }

    public String getSc() {
        return sc;
    }

    public String getJe() {
        return je;
    }
}
