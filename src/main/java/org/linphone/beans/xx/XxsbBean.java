/*
 * Read-only record of id, sbmc and username; XxHomeBean holds a list of these.
 */
package org.linphone.beans.xx;

public class XxsbBean {
    private String id;
    private String sbmc;
    private String username;

    public String getId() {
        return id;
    }

    public String getSbmc() {
        return sbmc;
    }

    public String getUsername() {
        return username;
    }
}
