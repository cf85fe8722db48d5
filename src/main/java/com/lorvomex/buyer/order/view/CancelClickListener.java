/*
 * Handles the dialog's negative button by only dismissing it, so no scene text is written and no
 * callback is made.
 */
package com.lorvomex.buyer.order.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final SendSceneDialog dialog;

    CancelClickListener(SendSceneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
