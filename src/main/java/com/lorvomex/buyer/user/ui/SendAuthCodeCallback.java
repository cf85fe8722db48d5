/*
 * Handles the reply to a pay-password verification code request. Both outcomes hide the progress
 * indicator, and a failure toasts the message. A success confirms the send and stores a freshly
 * started 60-second PayPasswordCountDownTimer, ticking each second, on the activity.
 */
package com.lorvomex.buyer.user.ui;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

/**
 * 获取验证码 回复
 */
class SendAuthCodeCallback implements RequestCallback {

    final SetPayPasswordActivity activity;

    SendAuthCodeCallback(SetPayPasswordActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onSuccess(Object data) {
        this.activity.dismissProgress();
        this.activity.showToast(R.string.toast_authcode_sended);
        this.activity.countDownTimer = new PayPasswordCountDownTimer(this.activity, 60 * 1000, 1000).start();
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
