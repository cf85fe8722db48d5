package com.lorvomex.buyer.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果: the raw answer of PayTask.pay, a list of key={value} parts joined by ';'.
 */
class PayResult {

    private final String rawResult;
    private String resultStatus;

    PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Reads the resultStatus part; a missing or empty answer leaves the status null.
     */
    void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    String getResultStatus() {
        return resultStatus;
    }
}
