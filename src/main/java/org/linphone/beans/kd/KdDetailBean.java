package org.linphone.beans.kd;

/**
 * One broadband account (kd_user_info): account, user id, state, expiry, the AP box it hangs on
 * (apid, its name ap and core aplx), its label code bq, owner gs and the last reply on it.
 */
public class KdDetailBean {
    private String apid;
    private String ap;
    private String aplx;
    private String bq;
    private String gs;
    private String reply;
    private String uid;
    private String username;
    private String zt;
    private String disable_time;

    public String getApid() {
        return apid;
    }

    public String getAp() {
        return ap;
    }

    public String getAplx() {
        return aplx;
    }

    public String getBq() {
        return bq;
    }

    public String getGs() {
        return gs;
    }

    public String getReply() {
        return reply;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getZt() {
        return zt;
    }

    public String getDisable_time() {
        return disable_time;
    }
}
