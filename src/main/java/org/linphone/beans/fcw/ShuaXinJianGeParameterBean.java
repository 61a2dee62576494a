/*
 * Pairs a title string with a value string, and both can only be read, through getters.
 */
package org.linphone.beans.fcw;

public class ShuaXinJianGeParameterBean {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
