package org.linphone.beans.oa;

/**
 * A group of the user (qm = its name).
 */
public class GroupBean {
    private String id;
    private String qm;

    public String getId() {
        return id;
    }

    public String getQm() {
        return qm;
    }
}
