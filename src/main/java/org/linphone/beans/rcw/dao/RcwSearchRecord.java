package org.linphone.beans.rcw.dao;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A search the user made on the job market (kept in Realm, newest first by date).
 */
public class RcwSearchRecord extends RealmObject {
    private String text;
    private String val;
    private String lx;
    private Date date;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
