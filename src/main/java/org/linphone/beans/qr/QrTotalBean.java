package org.linphone.beans.qr;

/**
 * The commission totals of a period (ewm_cw_yj, ewm_cw_ej); no screen reads it yet.
 */
public class QrTotalBean {
}
