/*
 * Turns Alipay's raw pay result into a success or failure call on PayHelper, running on the thread
 * whose looper created it. Message 1 carries the result string sent by PayRunnable, which is
 * parsed; status "9000" or "8000" leads to onPaySuccess, and any other status to onPayFailure.
 * Message 2 shows its object in a toast.
 */
package com.lorvomex.buyer.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class PayHandler extends Handler {

    final PayHelper helper;

    PayHandler(PayHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);

                payResult.parse();

                // 判断resultStatus 为9000则代表支付成功
                String resultInfo = payResult.getResultStatus();
                // Statuses 9000 and 8000 are handled identically, and an empty or missing status
                // counts as a failure.
                if (TextUtils.equals(resultInfo, "9000")) {
                    helper.onPaySuccess();
                } else if (TextUtils.equals(resultInfo, "8000")) {
                    helper.onPaySuccess();
                } else {
                    // 其他resultStatus视为支付失败
                    helper.onPayFailure();
                }
                break;
            }
            case 2:
                Toast.makeText(helper.activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
