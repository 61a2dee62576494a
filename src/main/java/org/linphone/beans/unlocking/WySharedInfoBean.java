package org.linphone.beans.unlocking;

/**
 * A shared visitor key (fkfx_upd): who shared it, and the visitor, time and matter it was shared for.
 */
public class WySharedInfoBean {
    private String username;
    private String fkxm;
    private String fksj;
    private String fksx;
    private String addtime;

    public String getUsername() {
        return username;
    }

    public String getFkxm() {
        return fkxm;
    }

    public String getFksj() {
        return fksj;
    }

    public String getFksx() {
        return fksx;
    }

    public String getAddtime() {
        return addtime;
    }
}
