/*
 * Handles the result of the balance payment sent by PayPasswordDialogListener. Success opens the
 * order detail with the extra flag and closes the confirm activity. Failure shows the tip and
 * reopens the password dialog for the same order so the user can retry.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class PayOrderCallback implements RequestCallback {
    PayOrderCallback(PayPasswordDialogListener parent) {
        this.parent = parent;
    }

    final PayPasswordDialogListener parent;

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }

    @Override
    public void onSuccess(Object data) {
        //支付成功
        parent.activity.dismissProgress();
        // The order id comes from the listener that sent the request, so this callback keeps no
        // state of its own.
        OrderDetailActivity.startWithExtra(parent.activity, parent.orderId);
        parent.activity.finishBase();
    }

    @Override
    public void onFailure(String tip, ApiException e) {
        parent.activity.dismissProgress();
        parent.activity.showToast(tip);
        parent.activity.showPayPasswordDialog(parent.orderId);

    }
}
