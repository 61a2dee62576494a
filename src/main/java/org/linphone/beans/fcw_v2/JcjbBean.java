/*
 * Holds id, name and sfbz as strings plus a boolean checked. SsyyBean keeps two lists of these.
 */
package org.linphone.beans.fcw_v2;

public class JcjbBean {
    private String id;
    private String name;
    private String sfbz;
    /**
     * Starts false, and it is the only field with a setter.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSfbz() {
        return sfbz;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
