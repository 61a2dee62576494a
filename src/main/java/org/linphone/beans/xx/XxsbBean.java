package org.linphone.beans.xx;

public class XxsbBean {
    private String sbmc;
    private String username;

    public String getSbmc() {
        return sbmc;
    }

    public String getUsername() {
        return username;
    }
}
