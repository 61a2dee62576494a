/*
 * Wraps one string, port, which only getPort exposes and nothing here sets.
 */
package org.linphone.beans.fcw;

public class DuanKouNumberBean {
    private String port;

    public String getPort() {
        return port;
    }
}
