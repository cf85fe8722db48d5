/*
 * Handles the outcome of the order pay-status check. It reaches OrderPayActivity through two
 * parents: PayStatusRequestRunnable, then PayStatusRunnable. On success it opens the order detail
 * for request.id. On failure it shows a fixed error string and opens the "order" tab. Both paths
 * close the pay activity.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.request.OrderPayStatusRequest;

class PayStatusCallback implements RequestCallback {
    PayStatusCallback(PayStatusRequestRunnable parent, OrderPayStatusRequest request) {
        this.parent = parent;
        // The request is kept so onSuccess can reuse its id without reading the intent again.
        this.request = request;
    }

    final PayStatusRequestRunnable parent;
    final OrderPayStatusRequest request;

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }

    @Override
    public void onSuccess(Object data) {
        parent.parent.activity.dismissProgress();
        OrderDetailActivity.startWithExtra(parent.parent.activity, request.id);
        parent.parent.activity.finishBase();
    }

    @Override
    public void onFailure(String tip, ApiException e) {
        parent.parent.activity.dismissProgress();
        // The server's tip is ignored here, and a fixed toast_orderPayResult_error string is shown
        // instead.
        parent.parent.activity.showToast(parent.parent.activity.getString(R.string.toast_orderPayResult_error));
        MainActivity.startWithTab(parent.parent.activity, "order");
        parent.parent.activity.finishBase();
    }
}
