/*
 * Read-only pair of two strings: an id and a username.
 */
package org.linphone.beans.xx;

public class XxShareBean {
    private String id;
    private String username;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
