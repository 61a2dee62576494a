/*
 * Wraps a single string, id, which only getId exposes.
 */
package org.linphone.beans.fcw_v2;

public class FyidBean {
    private String id;

    public String getId() {
        return id;
    }
}
