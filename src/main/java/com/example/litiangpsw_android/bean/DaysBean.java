package com.example.litiangpsw_android.bean;

/**
 * One choice of how long a shared car position stays visible: the text shown and the value sent.
 */
public class DaysBean {
    private String text;
    private String val;

    public String getText() {
        return text;
    }

    public String getVal() {
        return val;
    }
}
