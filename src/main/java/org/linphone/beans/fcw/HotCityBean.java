/*
 * Wraps a single string, name, which getName reads and the class never sets itself.
 */
package org.linphone.beans.fcw;

public class HotCityBean {
    private String name;

    public String getName() {
        return name;
    }
}
