package org.linphone.beans.qr;

/**
 * A package a QR code can be sold with (text shown, val sent as the year), offered by the price
 * dialog.
 */
public class QrTcValueBean {
    private String text;
    private String val;

    public String getText() {
        return text;
    }

    public String getVal() {
        return val;
    }
}
