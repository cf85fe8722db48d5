/*
 * Fills in the account-balance section of OrderConfirmActivity from a balance request. A Balance
 * of exactly 0 hides balancePayLayout. Any other value, negative included, shows the layout with
 * the amount formatted by App.formatDecimal. A failure only hides the progress and shows the tip
 * as a toast.
 */
package com.lorvomex.buyer.order.ui;

import android.view.View;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.BalanceEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class BalanceCallback implements RequestCallback {
    BalanceCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    final OrderConfirmActivity activity;

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }

    @Override
    public void onSuccess(Object data) {
        activity.dismissProgress();
        BalanceEntity entity = (BalanceEntity) data;

        //判断账户余额，余额为0时不显示
        if (entity.Balance == 0) {
            activity.balancePayLayout.setVisibility(View.GONE);
        } else {
            // The layout is made visible again here because an earlier reply may have hidden it.
            activity.balancePayLayout.setVisibility(View.VISIBLE);
            activity.balanceText.setText(App.getInstance().formatDecimal(entity.Balance));
        }
    }

    @Override
    public void onFailure(String tip, ApiException e) {
        activity.dismissProgress();
        activity.showToast(tip);
    }
}
