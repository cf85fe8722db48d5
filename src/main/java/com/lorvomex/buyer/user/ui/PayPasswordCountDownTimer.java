/*
 * Drives the resend wait on SetPayPasswordActivity's send-code button. Every tick keeps the button
 * disabled and shows the remaining time formatted by DeviceUtil. When it finishes, the button is
 * enabled again with its default label.
 */
package com.lorvomex.buyer.user.ui;

import android.os.CountDownTimer;

import com.draroro.lib.util.DeviceUtil;

class PayPasswordCountDownTimer extends CountDownTimer {

    final SetPayPasswordActivity activity;

    public PayPasswordCountDownTimer(SetPayPasswordActivity obj, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = obj;
    }

    @Override
    public void onFinish() {
        this.activity.sendCodeButton.setEnabled(true);
        this.activity.sendCodeButton.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.sendCodeButton.setEnabled(false);
        this.activity.sendCodeButton.setText(DeviceUtil.formatDuration(millisUntilFinished));
    }

}
