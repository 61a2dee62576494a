package org.linphone.beans.shop;

/**
 * A goods item in the user's collection; select marks it in the list's edit mode.
 */
public class CollectBean {
    private int spid;
    private String username;
    private boolean select;

    public int getSpid() {
        return spid;
    }

    public String getUsername() {
        return username;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
