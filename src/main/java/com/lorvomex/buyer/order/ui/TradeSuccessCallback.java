/*
 * Handles the result of the trade-success request made from OrderDetailActivity. On success it
 * marks the order locally, refreshes the screen, tells the processing list to reload and opens the
 * evaluation screen.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.OrderStatus;
import com.lorvomex.buyer.event.ReadyResult;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

import de.greenrobot.event.EventBus;

/** 交易成功回调函数
 */
class TradeSuccessCallback implements RequestCallback{

  final OrderDetailActivity activity;

  TradeSuccessCallback(OrderDetailActivity activity) {
    this.activity = activity;

  }

  @Override
  public void onSuccess(Object data) {
    activity.dismissProgress();
    // The local order is updated and redrawn without fetching it again.
    activity.order.OrderState = OrderStatus.TradeSuccess.getValue();
    activity.showOrder(activity.order);
    // Makes ProcessingOrderFragment reload.
    EventBus.getDefault().post(new ReadyResult());
    EvaluateActivity.start(activity, activity.order.Id);

  }

  @Override
  public void onFailure(String errorMsg, ApiException e) {
    activity.dismissProgress();
    // The order state stays unchanged on failure.
    activity.showToast(errorMsg);
  }

  @Override
  public void onProgress(long soFarBytes, long totalBytes) {

  }

}
