/*
 * Stores the delivery-time list fetched for EvaluateActivity and preselects its first entry. The
 * activity's timeLayout only gets its click handler once that list exists, so the chooser cannot
 * open before data has arrived.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.entity.DeliverTimeEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

import java.util.ArrayList;

class DeliverTimeCallback implements RequestCallback {
    public DeliverTimeCallback(EvaluateActivity activity) {
        this.activity = activity;
    }

    final EvaluateActivity activity;

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }

    @Override
    public void onSuccess(Object data) {
        // 获取到订单送货时间之后
        activity.deliverTimes = (ArrayList) data;

        // When data is null, deliverTimes stays null and timeLayout gets no click handler.
        if (activity.deliverTimes != null) {
            final String[] items = new String[activity.deliverTimes.size()];
            for (int i = 0; i < activity.deliverTimes.size(); i++) {
                items[i] = activity.deliverTimes.get(i).ItemName;
                // The first entry becomes the default so selectedDeliverTime is set without user
                // action. With an empty list nothing is selected, yet the click handler is still
                // attached.
                if (i == 0) {
                    activity.selectedDeliverTime = activity.deliverTimes.get(0);
                    activity.timeText.setText(activity.selectedDeliverTime.ItemName);
                }
            }

            // on click listener
            activity.timeLayout.setOnClickListener(new ShowDeliverTimeListener(this));
        }
    }

    @Override
    public void onFailure(String tip, ApiException e) {
        activity.showToast(tip);
    }
}
