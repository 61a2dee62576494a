/*
 * Holds fifteen values of one record: thirteen strings, id as a long and jg as a boxed Integer. It
 * implements Serializable, so whole instances can go through Java object serialization. Because it
 * declares no serialVersionUID, the runtime derives one from the class shape, and adding or
 * removing members changes that id.
 */
package org.linphone.beans.fcw;

import java.io.Serializable;

public class UserFangYuanBean implements Serializable {
    private String date;
    private String fw;
    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long id;
    private String imgurl;
    /**
     * Boxed Integer, so it can be null, and unboxing a null getJg() result into an int throws
     * NullPointerException.
     */
    private Integer jg;
    private String jgdw;
    private String ljsxsm;
    private String mj;
    private String sfsj;
    private String title;
    private String tjsm;
    private String tx;
    private String yysxsm;
    private String zhb;
    private String zt;

    public String getDate() {
        return date;
    }

    public String getFw() {
        return fw;
    }

    public long getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public Integer getJg() {
        return jg;
    }

    public String getJgdw() {
        return jgdw;
    }

    public String getLjsxsm() {
        return ljsxsm;
    }

    public String getMj() {
        return mj;
    }

    public String getSfsj() {
        return sfsj;
    }

    public String getTitle() {
        return title;
    }

    public String getTjsm() {
        return tjsm;
    }

    public String getTx() {
        return tx;
    }

    public String getYysxsm() {
        return yysxsm;
    }

    public String getZhb() {
        return zhb;
    }

    public String getZt() {
        return zt;
    }

    /**
     * Only jg, ljsxsm and sfsj have setters, so these three are the only values code can replace
     * after the object is filled.
     */
    public void setJg(Integer jg) {
        this.jg = jg;
    }

    public void setLjsxsm(String ljsxsm) {
        this.ljsxsm = ljsxsm;
    }

    public void setSfsj(String sfsj) {
        this.sfsj = sfsj;
    }
}
