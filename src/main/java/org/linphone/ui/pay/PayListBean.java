/*
 * One row of a pay list, with an icon resource, title and description fixed at construction. Its
 * checked flag is the only field that can change afterwards.
 */
package org.linphone.ui.pay;

public class PayListBean {
    private int iconRes;
    private String title;
    private String descrip;
    /**
     * The only mutable field, so a list can move the selection by flipping flags without
     * rebuilding rows.
     */
    private boolean checked;

    public PayListBean(int iconRes, String title, String descrip, boolean checked) {
        this.iconRes = iconRes;
        this.title = title;
        this.descrip = descrip;
        this.checked = checked;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescrip() {
        return descrip;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
