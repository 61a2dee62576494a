/*
 * Holds two strings, month_total and total, each returned unchanged; the underscore is kept in
 * getMonth_total.
 */
package org.linphone.beans.fcw;

public class PortSfbzBean {
    private String month_total;
    private String total;

    public String getMonth_total() {
        return month_total;
    }

    public String getTotal() {
        return total;
    }
}
