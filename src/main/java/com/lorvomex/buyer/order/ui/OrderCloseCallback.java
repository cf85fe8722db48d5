/*
 * After a close-order request from OrderDetailActivity succeeds, this posts ReadyResult on the
 * EventBus and marks the held order TradeClose. It then redraws the order without fetching it
 * again. A failure only hides the progress and shows the tip.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.OrderStatus;
import com.lorvomex.buyer.event.ReadyResult;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

import de.greenrobot.event.EventBus;

class OrderCloseCallback implements RequestCallback {
    OrderCloseCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    final OrderDetailActivity activity;

    @Override
    public void onProgress(long currentBytes, long totalBytes) {

    }

    @Override
    public void onSuccess(Object data) {
        activity.dismissProgress();
        EventBus.getDefault().post(new ReadyResult());
        // The state is changed locally because no fresh order is requested, so showOrder must be
        // given the edited entity.
        activity.order.OrderState = OrderStatus.TradeClose.getValue();
        activity.showOrder(activity.order);
    }

    @Override
    public void onFailure(String tip, ApiException e) {
        activity.dismissProgress();
        activity.showToast(tip);
    }
}
