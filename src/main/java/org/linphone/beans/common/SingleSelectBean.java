/*
 * A name with a checked flag, both read-only here.
 */
package org.linphone.beans.common;

public class SingleSelectBean {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
