/*
 * Wraps a single string, title, which only getTitle reads.
 */
package org.linphone.beans.fcw_v2;

public class DistanceBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
