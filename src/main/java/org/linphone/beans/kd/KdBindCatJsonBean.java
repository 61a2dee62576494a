/*
 * Has setters and no getters, so callers fill apid, aplx, fgdk, id, la and lo one at a time. la
 * and lo are strings here, not doubles as in KdPointBean.
 */
package org.linphone.beans.kd;

public class KdBindCatJsonBean {
    private String apid;
    private String aplx;
    private String fgdk;
    private String id;
    private String la;
    private String lo;

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setAplx(String aplx) {
        this.aplx = aplx;
    }

    public void setFgdk(String fgdk) {
        this.fgdk = fgdk;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }
}
