/*
 * Holds three read-only strings, month, ms and price. price is kept as text and not parsed into a
 * number.
 */
package org.linphone.beans.kd;

public class KdRenewBean {
    private String month;
    private String ms;
    private String price;

    public String getMonth() {
        return month;
    }

    public String getMs() {
        return ms;
    }

    public String getPrice() {
        return price;
    }
}
