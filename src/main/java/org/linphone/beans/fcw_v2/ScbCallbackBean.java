package org.linphone.beans.fcw_v2;

public class ScbCallbackBean {
    private String scb;

    public String getScb() {
        return scb;
    }
}
