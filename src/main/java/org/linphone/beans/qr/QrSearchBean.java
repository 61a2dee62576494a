package org.linphone.beans.qr;

/**
 * The filters of the QR management search (ewm_search_gl); no screen reads it yet.
 */
public class QrSearchBean {
}
