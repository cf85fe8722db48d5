/*
 * Handles the reply to a payment request started from OrderPayActivity. On success it hides the
 * progress indicator, reads the result as a PayEntity and passes only its url to PayHelper.pay. On
 * failure it hides the progress and shows the server's tip as a toast.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.entity.PayEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.pay.PayHelper;

class AlipayCallback implements RequestCallback {
    public AlipayCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    final OrderPayActivity activity;

    @Override
    public void onProgress(long currentBytes, long totalBytes) {

    }

    @Override
    public void onSuccess(Object data) {
        activity.dismissProgress();
        // The cast assumes the request was built to return a PayEntity; any other result type
        // throws here.
        PayEntity entity = (PayEntity) data;
        new PayHelper(activity).pay(entity.url);
    }

    @Override
    public void onFailure(String tip, ApiException e) {
        activity.dismissProgress();
        activity.showToast(tip);
    }
}
