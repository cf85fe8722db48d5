/*
 * Handles the answer to a pay request made through a PayOrderClickListener, reaching the order
 * screen through that listener's activity field. On success it posts a ReadyResult on EventBus,
 * marks the order on screen as awaiting confirmation and paid from the balance, redraws it and
 * offers the share red packet dialog. On failure it shows the server's message and opens the pay
 * password dialog again for the same order id.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.OrderStatus;
import com.lorvomex.buyer.PayType;
import com.lorvomex.buyer.event.ReadyResult;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.product.widget.ShareRedDialog;

import de.greenrobot.event.EventBus;

/** 支付订单请求的回调
 */
class OrderDetailPayCallback implements RequestCallback {

  final PayOrderClickListener clickListener;

  OrderDetailPayCallback(PayOrderClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onSuccess(Object data) {
    clickListener.activity.dismissProgress();
    EventBus.getDefault().post(new ReadyResult());
    // The order held by the activity is changed in place rather than fetched again, so showOrder
    // redraws the new state at once.
    clickListener.activity.order.OrderState = OrderStatus.WaitConfirm.getValue();
    clickListener.activity.order.PaymentType = PayType.BalancePay.getValue();
    clickListener.activity.showOrder(clickListener.activity.order);
    ShareRedDialog.showRedDialog(clickListener.activity,clickListener.activity.order.ShareUrl,clickListener.activity.order.Id);
  }

  @Override
  public void onFailure(String errorMsg, ApiException e) {
    clickListener.activity.dismissProgress();
    clickListener.activity.showToast(errorMsg);
    // Reopening the password dialog with the same order id lets the user retry straight away.
    clickListener.activity.showPayPasswordDialog(clickListener.orderId);
  }

  @Override
  public void onProgress(long soFarBytes, long totalBytes) {

  }

}
