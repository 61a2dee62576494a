/*
 * Copies two keys out of a payment result map.
 */
package org.linphone.beans;

import java.util.Map;

/** The result map of an Alipay payment: resultStatus ("9000" = paid) and memo. */
public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, and toString then prints
        // resultStatus={null};memo={null}. A missing key also gives null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "}";
    }
}
