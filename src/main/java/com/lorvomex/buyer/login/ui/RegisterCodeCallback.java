/*
 * Handles the register-code request. A failure shows the server message, and a success starts the
 * resend countdown and freezes the phone number field.
 */
package com.lorvomex.buyer.login.ui;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class RegisterCodeCallback implements RequestCallback {
    final RegisterActivity activity;

    RegisterCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

    @Override
    public void onFailure(String errMsg, ApiException e) {
        activity.dismissProgress();
        activity.showToast(errMsg);
    }

    @Override
    public void onSuccess(Object response) {
        activity.dismissProgress();
        activity.showToast(R.string.toast_authcode_sended);
        // The countdown runs 60 * 1000 = 60000 ms in 1000 ms ticks. It is stored on the activity
        // so that onDestroy can cancel it.
        activity.countDownTimer = new RegisterCountDownTimer(activity, 60 * 1000, 1000).start();
        // Disabling the field and hiding its clear icon keeps the number the code went to from
        // being edited.
        activity.accountInput.setEnabled(false);
        activity.accountInput.setClearIconVisible(false);
    }
}
