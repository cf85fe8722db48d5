/*
 * Click handler that forwards any click on its view to SetPayPasswordActivity.submitPayPassword,
 * ignoring which view was clicked.
 */
package com.lorvomex.buyer.user.ui;

import android.view.View;

class SubmitPayPasswordClickListener implements View.OnClickListener {

    final SetPayPasswordActivity activity;

    SubmitPayPasswordClickListener(SetPayPasswordActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitPayPassword();
    }

}
