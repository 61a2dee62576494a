package org.linphone.beans.xx;

public class XxSbptBean {
    private String ptmc;
    private boolean enable;

    public String getPtmc() {
        return ptmc;
    }

    public boolean isEnable() {
        return enable;
    }
}
