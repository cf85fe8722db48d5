/*
 * Runs on the worker thread started by PayHelper.pay. PayTask.pay blocks until Alipay returns, and
 * the result string is then sent as message 1 to helper.handler, so parsing and event posting
 * happen on the handler's thread.
 */
package com.lorvomex.buyer.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

    final PayHelper helper;
    final String orderInfo;

    PayRunnable(PayHelper helper, String orderInfo) {
        this.helper = helper;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(helper.activity);
        String result = alipay.pay(orderInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        helper.handler.sendMessage(msg);
    }
}
