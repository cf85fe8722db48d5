/*
 * Dialog button that resets delivery to "send now". It shows the sendGoodsNow text in timeView and
 * clears SpecifyDeliveryTime, so the order carries no fixed time.
 */
package com.lorvomex.buyer.order.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import com.lorvomex.buyer.R;

class ResetDeliveryTimeListener implements DialogInterface.OnClickListener {
    public ResetDeliveryTimeListener(OrderConfirmActivity activity, TextView timeView) {
        this.activity = activity;
        this.timeView = timeView;
    }

    final OrderConfirmActivity activity;
    final TextView timeView;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        timeView.setText(activity.getResources().getString(R.string.sendGoodsNow));
        // Setting null, not an empty string, is what marks the order as having no set time.
        activity.orderRequest.SpecifyDeliveryTime = null;
    }
}
