package org.linphone.beans.fcw_v2;

/**
 * Pairs two strings, img and xt; lists of AdBean appear in four other beans of this package.
 */
public class AdBean {
    private String img;
    private String xt;

    public String getImg() {
        return img;
    }

    public String getXt() {
        return xt;
    }
}
