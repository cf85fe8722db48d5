/*
 * Handles the reply to the code-check request sent from RetrievePasswordActivity. The progress
 * dialog is closed on either outcome. A failure shows the server message and keeps the screen
 * open, and a success moves on to the new-password screen.
 */
package com.lorvomex.buyer.login.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.request.CheckCodeRequest;

class CheckCodeCallback implements RequestCallback {
    final RetrievePasswordActivity activity;
    final CheckCodeRequest request;

    CheckCodeCallback(RetrievePasswordActivity activity, CheckCodeRequest request) {
        this.activity = activity;
        this.request = request;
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
        // The checked number is passed on as the account extra. Finishing afterwards removes the
        // code screen from the back stack.
        RetrievePsdConfirmActivity.start(activity, request.username);
        activity.finish();
    }
}
