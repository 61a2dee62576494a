package org.linphone.beans.fcw;

/**
 * Holds fourteen string values, each returned unchanged by its own getter. With no setters, none
 * of them can change through this class once the object is filled.
 */
public class FcwUserBean {
    private String vip;
    private String hyurl;
    private String name;
    private String corporation;
    private String add;
    private String tel;
    private String handset;
    private String email;
    private String introduce;
    /**
     * dqjf, dqye, fbsm and scb are read by the first four getters below; getter order has no
     * effect on behaviour.
     */
    private String dqjf;
    private String dqye;
    private String fbsm;
    private String scb;
    private String username;

    public String getDqjf() {
        return dqjf;
    }

    public String getDqye() {
        return dqye;
    }

    public String getFbsm() {
        return fbsm;
    }

    public String getScb() {
        return scb;
    }

    public String getUsername() {
        return username;
    }

    public String getVip() {
        return vip;
    }

    public String getHyurl() {
        return hyurl;
    }

    public String getName() {
        return name;
    }

    public String getCorporation() {
        return corporation;
    }

    public String getAdd() {
        return add;
    }

    public String getTel() {
        return tel;
    }

    public String getHandset() {
        return handset;
    }

    public String getEmail() {
        return email;
    }

    public String getIntroduce() {
        return introduce;
    }
}
