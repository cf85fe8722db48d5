/*
 * Starts an Alipay payment on a new thread and reports the outcome as a ChoiceResult posted to the
 * default EventBus. pay runs PayRunnable on that thread, which sends the result back through
 * handler, a PayHandler that calls onPaySuccess or onPayFailure. Because handler is created as the
 * object is built, PayHelper must be constructed on a thread with a looper.
 */
package com.lorvomex.buyer.pay;

import android.app.Activity;
import android.os.Handler;

import com.lorvomex.buyer.event.ChoiceResult;

import de.greenrobot.event.EventBus;

public class PayHelper {

    Handler handler = new PayHandler(this);
    Activity activity;
    public PayHelper(Activity activity) {
        this.activity = activity;
    }

    final void onPaySuccess() {
        ChoiceResult result = new ChoiceResult();
        result.success = true;
        EventBus.getDefault().post(result);
    }

    final void onPayFailure() {
        ChoiceResult result = new ChoiceResult();
        result.success = false;
        result.message = "支付失败";
        EventBus.getDefault().post(result);
    }

    /**
     * Each call starts its own thread, so two calls run two payments at the same time.
     */
    public void pay(String orderInfo) {
        Runnable payRunnable = new PayRunnable(this, orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
