/*
 * Pairs an int id with a string lbmc, both with setters. KdProjectLbBean keeps its id as a string
 * instead.
 */
package org.linphone.beans.kd;

public class KdPointMapTypeLbBean {
    private int id;
    private String lbmc;

    public int getId() {
        return id;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }
}
