/*
 * Result of the new-password request, and the progress dialog is closed either way. A failure
 * shows the server message and leaves the screen open for another try. A success shows a
 * confirmation toast and closes the screen.
 */
package com.lorvomex.buyer.login.ui;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class UpdatePassCallback implements RequestCallback {
    final RetrievePsdConfirmActivity activity;

    UpdatePassCallback(RetrievePsdConfirmActivity activity) {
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
        activity.showToast(R.string.toast_password_modify_success);
        activity.finish();
    }
}
