/*
 * Handles the reply to a pay-password submission, and both outcomes hide the progress indicator. A
 * success closes SetPayPasswordActivity without any message. A failure toasts the server message
 * and leaves the screen open for another try.
 */
package com.lorvomex.buyer.user.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

/**
 * 密码 回复
 */
class SetPayPasswordCallback implements RequestCallback {

    final SetPayPasswordActivity activity;

    SetPayPasswordCallback(SetPayPasswordActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onSuccess(Object data) {
        this.activity.dismissProgress();
        this.activity.finish();
    }

    @Override
    public void onFailure(String message, ApiException error) {
        this.activity.dismissProgress();
        this.activity.showToast(message);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

}
