package com.example.litiangpsw_android.bean;

/**
 * One alarm or system message of the message lists: its car, day ("yyyy-MM-dd"), time and text,
 * as the list adapter shows them.
 */
public class MessageBean {
    private String CarNO;
    private String date;
    private String time;
    private String msg;

    public String getCarNO() {
        return CarNO;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getMsg() {
        return msg;
    }
}
