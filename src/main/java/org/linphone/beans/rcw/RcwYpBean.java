package org.linphone.beans.rcw;

/**
 * An application the user's company received: the applicant (qzbh, xm), the job (ypzw, zwmc), his
 * message (qzly) and when.
 */
public class RcwYpBean {
    private int qzbh;
    private int ypzw;
    private String xm;
    private String zwmc;
    private String qzly;
    private String addtime;

    public int getQzbh() {
        return qzbh;
    }

    public int getYpzw() {
        return ypzw;
    }

    public String getXm() {
        return xm;
    }

    public String getZwmc() {
        return zwmc;
    }

    public String getQzly() {
        return qzly;
    }

    public String getAddtime() {
        return addtime;
    }
}
