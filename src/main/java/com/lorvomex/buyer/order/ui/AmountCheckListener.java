/*
 * Keeps the order total in step with a check box on OrderConfirmActivity by calling
 * updateTotalCost with the voucher amount when the box is checked and a voucher exists, and with 0
 * otherwise.
 */
package com.lorvomex.buyer.order.ui;

import android.widget.CompoundButton;

class AmountCheckListener implements CompoundButton.OnCheckedChangeListener {
    public AmountCheckListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    final OrderConfirmActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            if (activity.voucher != null) {
                // The (int) cast drops any fractional part of Amount before it reaches
                // updateTotalCost.
                activity.updateTotalCost((int) activity.voucher.Amount);
            } else {
                activity.updateTotalCost(0);
            }
        } else {
            activity.updateTotalCost(0);
        }
    }
}
