package org.linphone.beans.rcw;

/**
 * Whether the user has registered a company (qyxx) and a job seeker's profile (qzz).
 */
public class RcwCheckBean {
    private boolean qyxx;
    private boolean qzz;

    public boolean isQyxx() {
        return qyxx;
    }

    public boolean isQzz() {
        return qzz;
    }
}
