/*
 * Closes the register red dialog when its view is clicked, with no other action.
 */
package com.lorvomex.buyer.login.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final RegisterRedDialog dialog;

    DismissClickListener(RegisterRedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
