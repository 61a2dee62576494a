/*
 * Read-only record of id, ptmc and an enable flag that stays false unless set.
 */
package org.linphone.beans.xx;

public class XxSbptBean {
    private String id;
    private String ptmc;
    private boolean enable;

    public String getId() {
        return id;
    }

    public String getPtmc() {
        return ptmc;
    }

    public boolean isEnable() {
        return enable;
    }
}
