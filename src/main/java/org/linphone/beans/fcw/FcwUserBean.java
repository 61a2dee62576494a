package org.linphone.beans.fcw;

public class FcwUserBean {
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
}
