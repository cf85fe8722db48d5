/*
 * Dialog button handler that only dismisses its dialog, whichever button was pressed.
 */
package com.lorvomex.buyer.order.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    final OrderConfirmActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
