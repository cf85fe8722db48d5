// Stand-in for the Alipay SDK: pay() answers cancelled (6001) unless a test sets resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** resultStatus Alipay answers; only tests may set a paid status (9000). */
    public static String resultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the signed order; blocks the calling thread and returns Alipay's result string.
     */
    public String pay(String orderInfo) {
        String status = resultStatus;
        String memo = "6001".equals(status) ? "用户取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
