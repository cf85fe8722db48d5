/*
 * Handles the reply to a bind-mobile verification code request. Both outcomes hide the progress
 * indicator and a failure toasts the server message. A success confirms the send, starts the
 * resend countdown and disables newMobileEdit.
 */
package com.lorvomex.buyer.user.ui;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

/**
 * 绑定手机 验证码
 */
class AuthCodeCallback implements RequestCallback {

    final BindMobileActivity activity;

    AuthCodeCallback(BindMobileActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onSuccess(Object data) {
        this.activity.dismissProgress();
        this.activity.showToast(R.string.toast_authcode_sended);
        // 60 * 1000 ms in total with 1000 ms ticks gives one button update per second, and the
        // started timer is kept on the activity.
        this.activity.countDownTimer = new BindMobileCountDownTimer(this.activity, 60 * 1000, 1000).start();
        this.activity.newMobileEdit.setEnabled(false);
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
