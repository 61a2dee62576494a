package org.linphone.beans.kd;

public class KdDetailBean {
    private String apid;

    public String getApid() {
        return apid;
    }
}
