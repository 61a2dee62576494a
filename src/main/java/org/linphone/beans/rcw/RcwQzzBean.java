package org.linphone.beans.rcw;

/**
 * A job seeker's profile (qzz_info, qzz_ck): name, wanted position, pay kind and amount, wanted
 * area and self-evaluation.
 */
public class RcwQzzBean {
    private String xm;
    private String qzgw;
    private String qwxz2;
    private String qwgzqy;
    private String zwpj;

    public String getXm() {
        return xm;
    }

    public String getQzgw() {
        return qzgw;
    }

    public String getQwxz2() {
        return qwxz2;
    }

    public String getQwgzqy() {
        return qwgzqy;
    }

    public String getZwpj() {
        return zwpj;
    }
}
