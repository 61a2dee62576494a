/*
 * Holds a company's profile as read-only fields: six strings and two float coordinates.
 */
package org.linphone.beans.rcw;

/**
 * A company's profile: name, kind, size, type, introduction, address and place.
 */
public class RcwQyxxBean {
    private String qymc;
    private String gsxz;
    private String gsgm;
    private String qylx;
    private String gywm;
    private String txdz;
    /**
     * As primitives, la and lo default to 0.0 when never assigned, so an unset place reads the
     * same as coordinates 0,0.
     */
    private float la;
    private float lo;

    public String getQymc() {
        return qymc;
    }

    public String getGsxz() {
        return gsxz;
    }

    public String getGsgm() {
        return gsgm;
    }

    public String getQylx() {
        return qylx;
    }

    public String getGywm() {
        return gywm;
    }

    public String getTxdz() {
        return txdz;
    }

    public float getLa() {
        return la;
    }

    public float getLo() {
        return lo;
    }
}
