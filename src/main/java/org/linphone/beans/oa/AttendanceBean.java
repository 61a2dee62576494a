package org.linphone.beans.oa;

/**
 * The user's sign-in (or sign-out) state of today: sbkq "1" = done, sbsj its time or state text,
 * end the end of the working time ("yyyy/MM/dd HH:mm:ss").
 */
public class AttendanceBean {
    private String sbkq;
    private String sbsj;
    private String end;

    public String getSbkq() {
        return sbkq;
    }

    public String getSbsj() {
        return sbsj;
    }

    public String getEnd() {
        return end;
    }
}
