package org.linphone.beans.unlocking;

/**
 * An estate, building (ldm), door (mdm) or room (fh) of the key request's choices.
 */
public class XiaoquBean {
    private String id;
    private String xqm;
    private String ldm;
    private String mdm;
    private String fh;

    public String getId() {
        return id;
    }

    public String getXqm() {
        return xqm;
    }

    public String getLdm() {
        return ldm;
    }

    public String getMdm() {
        return mdm;
    }

    public String getFh() {
        return fh;
    }
}
