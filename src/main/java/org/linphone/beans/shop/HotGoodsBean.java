package org.linphone.beans.shop;

/**
 * A goods item of a list (hot goods, search results): id, name, price and picture.
 */
public class HotGoodsBean {
    private int id;
    private String mc;
    private double jg;
    private String sl2;

    public int getId() {
        return id;
    }

    public String getMc() {
        return mc;
    }

    public double getJg() {
        return jg;
    }

    public String getSl2() {
        return sl2;
    }
}
