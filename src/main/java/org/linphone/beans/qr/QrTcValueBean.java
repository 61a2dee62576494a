package org.linphone.beans.qr;

/**
 * A package a QR code can be sold with, offered by the price dialog.
 */
public class QrTcValueBean {
}
