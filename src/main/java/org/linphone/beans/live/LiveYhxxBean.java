package org.linphone.beans.live;

/**
 * The user's live account: whether he has a company (qy, 0 = none), time left (kysc) and his push
 * address.
 */
public class LiveYhxxBean {
    private int qy;
    private String kysc;
    private String rtmp_url;

    public int getQy() {
        return qy;
    }

    public String getKysc() {
        return kysc;
    }

    public String getRtmp_url() {
        return rtmp_url;
    }
}
