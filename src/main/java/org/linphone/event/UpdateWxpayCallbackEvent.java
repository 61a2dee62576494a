package org.linphone.event;

/**
 * Result of a payment: resultCode 0 paid, -1 error, -2 cancelled; extData the tag the payer set on
 * the order.
 */
public class UpdateWxpayCallbackEvent {
    private int resultCode;
    private String extData;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
