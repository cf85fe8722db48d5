/*
 * Resend countdown for RetrievePasswordActivity. While it runs, each tick keeps the send-code
 * button disabled and shows the remaining time, formatted by DeviceUtil. When it ends, the button
 * is enabled again with its fixed label restored.
 */
package com.lorvomex.buyer.login.ui;

import android.os.CountDownTimer;

import com.draroro.lib.util.DeviceUtil;

class RetrieveCountDownTimer extends CountDownTimer {
    final RetrievePasswordActivity activity;

    public RetrieveCountDownTimer(RetrievePasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setEnabled(false);
        activity.sendCodeButton.setText(DeviceUtil.formatDuration(millisUntilFinished));
    }
}
