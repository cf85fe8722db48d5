/*
 * Opens the vouchers screen from the activity that hosts the dialog, then dismisses the dialog,
 * when its button is clicked.
 */
package com.lorvomex.buyer.login.dialog;

import android.view.View;

import com.lorvomex.buyer.profile.ui.VouchersActivity;

class RedButtonClickListener implements View.OnClickListener {

    final RegisterRedDialog dialog;

    RedButtonClickListener(RegisterRedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        VouchersActivity.start(dialog.activity);
        dialog.dismiss();
    }
}
