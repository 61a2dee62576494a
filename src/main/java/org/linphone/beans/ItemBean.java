/*
 * A read-only title and value pair with no setters or constructor.
 */
package org.linphone.beans;

public class ItemBean {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
