/*
 * Implements password reset on top of the bound fields of ForgetPassXmlModel. sendCode asks for an
 * SMS code for the entered phone and, on success, starts a 60-second countdown that disables the
 * send button. submit sends phone, new password and code to the reset API and closes the screen on
 * success. Both methods check the phone locally first and show a toast instead of calling the
 * server when it is invalid. The fields hold the in-flight requests and the timer so onCleared can
 * cancel them.
 */
package com.lorvomex.buyer.login.viewmodel;

import android.content.Context;
import android.widget.Toast;

import com.lorvomex.buyer.event.ClearIconEvent;
import com.lorvomex.buyer.net.api.PasswordResetApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.net.api.SmsCodeApi;
import com.lorvomex.buyer.util.PhoneValidator;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.model.ResponseModel;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;

public class ForgetPassViewModel extends ForgetPassXmlModel {
    private RequestSubscription sendCodeRequest;

    private RequestSubscription resetPasswordRequest;

    /**
     * Only one timer is kept: each successful send cancels the previous one, so two countdowns
     * never write sendCodeText at the same time.
     */
    private ForgetPassCountDownTimer countDownTimer;

    public ForgetPassViewModel(Context context) {
        super(context);
    }

    @Override
    void submit() {
        if (!PhoneValidator.isValid(phone.get())) {
            Toast.makeText(context, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
        } else if (password.get() == null || password.get().length() < 6) {
            Toast.makeText(context, "密码最少6位", Toast.LENGTH_SHORT).show();
        } else {
            // context must be an Activity that implements MessageView, because it is cast for
            // focus, messages and finish.
            DensityUtils.hideKeyboard(((MessageView) context).getCurrentFocus());
            resetPasswordRequest = PasswordResetApi.getInstance()
                    .resetPassword(phone.get(), password.get(), verifyCode.get())
                    .execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {
                        @Override public void onNext(ResponseModel model) {
                            // super.onNext runs first, so ResponseSubscriber's own handling comes
                            // before the success message and finish.
                            super.onNext(model);
                            ((MessageView) context).showMessage("修改成功");
                            ((MessageView) context).finish();
                        }
                    });
        }
    }

    @Override
    void sendCode() {
        if (!PhoneValidator.isValid(phone.get())) {
            Toast.makeText(context, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
        } else {
            // Passes 2 as the second argument; the SMS login flow passes 7 and the bind flow
            // passes 8.
            sendCodeRequest = SmsCodeApi.getInstance().sendCode(phone.get(), 2)
                    .execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {

                        @Override
                        public void onNext(ResponseModel model) {
                            super.onNext(model);
                            ((MessageView) context).showMessage("验证码已发送");
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            countDownTimer = new ForgetPassCountDownTimer(60 * 1000, 1000);
                            countDownTimer.start();
                            // Posts ClearIconEvent so any screen subscribed to it hides its phone
                            // field clear icon.
                            RxBus.getDefault().post(new ClearIconEvent());
                        }

                        @Override public void onStart() {
                            // The keyboard is hidden before super.onStart runs.
                            DensityUtils.hideKeyboard(((MessageView) context).getCurrentFocus());
                            super.onStart();
                        }
                    });
        }
    }

    @Override
    public void onCleared() {
        if (sendCodeRequest != null) {
            sendCodeRequest.cancel();
        }
        if (resetPasswordRequest != null) {
            resetPasswordRequest.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
