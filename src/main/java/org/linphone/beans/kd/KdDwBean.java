/*
 * Holds three read-only strings, fgdk, text and value; toString shows text instead of the default
 * object form.
 */
package org.linphone.beans.kd;

public class KdDwBean {
    private String fgdk;
    private String text;
    private String value;

    public String getFgdk() {
        return fgdk;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    /** The core as a picker shows it. */
    @Override
    public String toString() {
        // Returns null when text was never set.
        return text;
    }
}
