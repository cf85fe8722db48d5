/*
 * Handles the reply to a WeChat-style payment request from OrderPayActivity. On success it hides
 * the progress and passes the whole PayEntity to PayRequestSender.sendPay; the Alipay path, by
 * contrast, passes only its url. On failure it hides the progress and shows the tip.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.entity.PayEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.wxapi.PayRequestSender;

class WxPayCallback implements RequestCallback {
    public WxPayCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    final OrderPayActivity activity;

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }

    @Override
    public void onSuccess(Object data) {
        activity.dismissProgress();
        PayEntity entity = (PayEntity) data;
        new PayRequestSender(activity).sendPay(entity);
    }

    @Override
    public void onFailure(String tip, ApiException e) {
        activity.dismissProgress();
        activity.showToast(tip);
    }
}
