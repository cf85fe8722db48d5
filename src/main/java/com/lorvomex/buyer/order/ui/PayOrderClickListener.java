/*
 * Handles the payment-confirm dialog: for button value 1 it sends a pay request for the order with
 * the login account and a hash of the entered pay word, while a progress display is shown. Any
 * other button value does nothing.
 */
package com.lorvomex.buyer.order.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.network.request.PayOrderRequest;
import com.draroro.lib.util.Md5Util;

/** 确认支付按钮的点击事件
 */
class PayOrderClickListener implements DialogInterface.OnClickListener {

  final OrderDetailActivity activity;
  final String orderId;
  final TextView payWordInput;

  PayOrderClickListener(OrderDetailActivity activity, String orderId, TextView payWordInput) {
    this.activity = activity;
    this.orderId = orderId;
    this.payWordInput = payWordInput;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      // 按钮 1 为确认支付
      case 1: {
        PayOrderRequest payOrderRequest = new PayOrderRequest();
        payOrderRequest.username = App.getInstance().getLoginAccount();
        payOrderRequest.Id = orderId;
        // Only the MD5 of the typed text is sent, never the raw pay word.
        payOrderRequest.PayWord = Md5Util.md5(payWordInput.getText().toString());
        // Progress is shown before the request; OrderDetailPayCallback gets this listener, and
        // through it the activity and order id.
        activity.showProgress(null);
        payOrderRequest.action(new OrderDetailPayCallback(this));
        break;
      }
    }
  }

}
