/*
 * Applies a pick from the delivery-time dialog by showing its label in timeText, storing the
 * matching entry as selectedDeliverTime, and closing the dialog.
 */
package com.lorvomex.buyer.order.ui;

import android.content.DialogInterface;

import com.lorvomex.buyer.entity.DeliverTimeEntity;

class DeliverTimeSelectListener implements DialogInterface.OnClickListener {
    public DeliverTimeSelectListener(EvaluateActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    final EvaluateActivity activity;
    final String[] items;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.timeText.setText(items[which]);
        // The same index is used for items and deliverTimes, so both must keep the same order and
        // length.
        activity.selectedDeliverTime = activity.deliverTimes.get(which);
        dialog.dismiss();
    }
}
