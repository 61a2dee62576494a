/*
 * Holds a package's id, name, price and other fields read-only. The price tcjg is a double while
 * the count tcsl stays a string, so the two need different handling before they can be combined.
 */
package org.linphone.beans.shop;

/**
 * A package (set offer) of a goods item.
 */
public class ShopSptcBean {
    private int id;
    private String tcmc;
    private double tcjg;
    private String tcsl;
    private String bz;
    private String flag;

    public int getId() {
        return id;
    }

    public String getTcmc() {
        return tcmc;
    }

    public double getTcjg() {
        return tcjg;
    }

    public String getTcsl() {
        return tcsl;
    }

    public String getBz() {
        return bz;
    }

    public String getFlag() {
        return flag;
    }
}
