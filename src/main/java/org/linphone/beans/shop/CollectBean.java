package org.linphone.beans.shop;

/**
 * A goods item in the user's collection; select marks it in the list's edit mode.
 */
public class CollectBean {
    private int spid;
    private String username;
    private String mc;
    private double jg;
    private String sl1;
    private boolean select;

    public String getMc() {
        return mc;
    }

    public double getJg() {
        return jg;
    }

    public String getSl1() {
        return sl1;
    }

    public int getSpid() {
        return spid;
    }

    public String getUsername() {
        return username;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
