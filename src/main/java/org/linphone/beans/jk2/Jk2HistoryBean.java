package org.linphone.beans.jk2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A recording of a camera; in the history list a row of type 1 under its hour. */
public class Jk2HistoryBean implements MultiItemEntity {
    private int id;
    private String recfile;
    private String rectime;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getRecfile() {
        return recfile;
    }

    public String getRectime() {
        return rectime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
