package org.linphone.beans.shop;

/**
 * A goods item of a list (hot goods, search results): id, name, price and picture.
 */
public class HotGoodsBean {
    private int id;
    private String mc;
    private double jg;
    private String sl2;
    private String title;
    private String xl;

    public String getTitle() {
        return title;
    }

    public String getXl() {
        return xl;
    }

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
