/*
 * Holds one goods item for the detail screen. Scalar fields are read through getters; sc and the
 * four lists also have setters, so those can be replaced on an existing instance while the rest
 * stay as loaded.
 */
package org.linphone.beans.shop;

import org.linphone.beans.ImgsBean;

import java.util.List;

/**
 * A goods item as the detail screen shows it, with its merchant, pictures, packages and
 * recommendations; sc is "1" when the user has collected it.
 */
public class GoodsDetailBean {
    private int id;
    private String username;
    private String title;
    private String mc;
    /**
     * jg is a double, unlike yf, which is a String; binary doubles hold most decimal amounts only
     * approximately, for example 0.1 + 0.2 gives 0.30000000000000004, so computed prices should be
     * rounded before display.
     */
    private double jg;
    private String yf;
    private String wbms;
    private String hp;
    private String pj;
    /**
     * Held as a String, so compare it by content with equals; setSc changes it on this instance
     * only.
     */
    private String sc;
    private String shareUrl;
    private String sjmc;
    private String sjms;
    private String sxj;
    private List<ImgsBean> spms;
    private List<ImgsBean> spzs;
    private List<ShopSptcBean> sptc;
    private List<GoodsBean> sptj;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getMc() {
        return mc;
    }

    public double getJg() {
        return jg;
    }

    public String getYf() {
        return yf;
    }

    public String getWbms() {
        return wbms;
    }

    public String getHp() {
        return hp;
    }

    public String getPj() {
        return pj;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSjmc() {
        return sjmc;
    }

    public String getSjms() {
        return sjms;
    }

    public String getSxj() {
        return sxj;
    }

    public List<ImgsBean> getSpms() {
        return spms;
    }

    /**
     * Each list setter stores the reference it is given without copying, so later changes to that
     * list show through this bean.
     */
    public void setSpms(List<ImgsBean> spms) {
        this.spms = spms;
    }

    public List<ImgsBean> getSpzs() {
        return spzs;
    }

    public void setSpzs(List<ImgsBean> spzs) {
        this.spzs = spzs;
    }

    public List<ShopSptcBean> getSptc() {
        return sptc;
    }

    public void setSptc(List<ShopSptcBean> sptc) {
        this.sptc = sptc;
    }

    public List<GoodsBean> getSptj() {
        return sptj;
    }

    public void setSptj(List<GoodsBean> sptj) {
        this.sptj = sptj;
    }
}
