package org.linphone.beans.fcw_v2;

public class JfjgBean {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
