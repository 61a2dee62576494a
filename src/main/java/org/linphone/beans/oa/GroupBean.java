package org.linphone.beans.oa;

/**
 * A group of the user (qm = its name).
 */
public class GroupBean {
    private String qm;

    public String getQm() {
        return qm;
    }
}
