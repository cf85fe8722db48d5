/*
 * Closes the owning ShareRedDialog when its close view is clicked, with no other effect.
 */
package com.lorvomex.buyer.product.widget;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ShareRedDialog dialog;

    CloseClickListener(ShareRedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
