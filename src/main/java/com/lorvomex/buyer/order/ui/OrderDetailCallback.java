/*
 * Stores the fetched OrderDetailEntity on OrderDetailActivity and renders it with showOrder. When
 * the activity was started with the boolean extra "extra" set to true, it also offers the
 * share-red-packet dialog.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.entity.OrderDetailEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.product.widget.ShareRedDialog;

class OrderDetailCallback implements RequestCallback {
    OrderDetailCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    final OrderDetailActivity activity;

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }

    @Override
    public void onSuccess(Object data) {
        activity.dismissProgress();
        activity.order = (OrderDetailEntity) data;
        activity.showOrder(activity.order);
        //分享红包
        if (activity.getIntent().getBooleanExtra("extra", false)) {
            if (activity.order.ShareStatus) {
                // The dialog is given the order's ShareUrl and Id, and it appears only when
                // ShareStatus is true.
                ShareRedDialog.showRedDialog(activity, activity.order.ShareUrl, activity.order.Id);
            }
            // Gestures are turned off whenever the extra is set, even when ShareStatus keeps the
            // dialog from showing.
            activity.setGestureEnabled(false);
        }
    }

    @Override
    public void onFailure(String tip, ApiException e) {
        activity.dismissProgress();
        activity.showToast(tip);
    }
}
