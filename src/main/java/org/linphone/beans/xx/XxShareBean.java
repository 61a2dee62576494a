package org.linphone.beans.xx;

public class XxShareBean {
    private String username;

    public String getUsername() {
        return username;
    }
}
