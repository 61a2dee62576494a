package org.linphone.beans.qr;

/**
 * A call made through a QR code (ewm_th_list); no screen reads it yet.
 */
public class QrCallLogBean {
}
