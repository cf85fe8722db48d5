/*
 * Click handler that forwards any click on its view to SetPayPasswordActivity.sendAuthCode,
 * passing nothing from the view.
 */
package com.lorvomex.buyer.user.ui;

import android.view.View;

class SendAuthCodeClickListener implements View.OnClickListener {

    final SetPayPasswordActivity activity;

    SendAuthCodeClickListener(SetPayPasswordActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendAuthCode();
    }

}
