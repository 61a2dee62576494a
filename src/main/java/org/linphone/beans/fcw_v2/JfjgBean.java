/*
 * Holds the strings id, jg and name plus a boolean checked.
 */
package org.linphone.beans.fcw_v2;

public class JfjgBean {
    private String id;
    private String jg;
    private String name;
    /**
     * Starts false and is the only field with a setter; the getters are declared in a different
     * order from the fields, which has no effect.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getId() {
        return id;
    }

    public String getJg() {
        return jg;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
