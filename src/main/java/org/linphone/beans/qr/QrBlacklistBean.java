package org.linphone.beans.qr;

/**
 * An entry of the QR call blacklist (ewm_hmd_list); no screen reads it yet.
 */
public class QrBlacklistBean {
}
