/*
 * Starts the red packet share from the dialog and then closes the dialog, in that order.
 */
package com.lorvomex.buyer.product.widget;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ShareRedDialog dialog;

    ShareClickListener(ShareRedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.shareRedPacket();
        dialog.dismiss();
    }
}
