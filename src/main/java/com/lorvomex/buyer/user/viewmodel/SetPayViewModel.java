/*
 * Implements the pay-password form on the fields of SetPayXmlModel. sendCode validates the user's
 * stored mobile and requests an SMS code, starting a 60-second resend countdown when the reply
 * arrives. submit requires a password and a code, sends both, and on success shows a toast and
 * finishes the screen. The two request handles are kept so onDestroy can cancel them.
 */
package com.lorvomex.buyer.user.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvomex.buyer.event.ClearIconEvent;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.net.api.SetPayApi;
import com.lorvomex.buyer.net.api.SmsCodeApi;
import com.lorvomex.buyer.util.PhoneValidator;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.model.ResponseModel;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;

public class SetPayViewModel extends SetPayXmlModel {
    private RequestSubscription sendCodeRequest;
    private RequestSubscription setPayRequest;

    public SetPayViewModel(Context context) {
        super(context);
    }

    @Override
    void sendCode() {
        // mobile is filled from the current user when the model is built; an invalid value stops
        // here with a toast.
        if (!PhoneValidator.isValid(mobile.get())) {
            Toast.makeText(view, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // Passes 5 as the second build argument, where the bind-mobile screen passes 4.
        sendCodeRequest = SmsCodeApi.getInstance()
                .build(mobile.get(), 5)
                .execute(new ResponseSubscriber<ResponseModel>((MessageView) view) {
                    @Override
                    public void onStart() {
                        DensityUtils.hideKeyboard(((MessageView) SetPayViewModel.this.view).getCurrentFocus());
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                        super.onNext(responseModel);

                        ((MessageView) SetPayViewModel.this.view).showMessage("验证码已发送");
                        // A 60 s countdown ticking once per second; each tick disables the send
                        // button and updates its label until onFinish re-enables it.
                        new PayCodeTimer(60 * 1000, 1000).start();

                        RxBus.getInstance().post(new ClearIconEvent());
                    }
                });
    }

    @Override
    void submit() {
        // Checks the password first, then the code, stopping at the first empty one; the mobile is
        // not sent with this request.
        if (TextUtils.isEmpty(password.get())) {
            Toast.makeText(view, "要输入密码呢", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifyCode.get())) {
            Toast.makeText(view, "要输入验证码的呢", Toast.LENGTH_SHORT).show();
            return;
        }

        setPayRequest = SetPayApi.getInstance()
                .build(password.get(), verifyCode.get())
                .execute(new ResponseSubscriber<ResponseModel>((MessageView) view) {
                    @Override
                    public void onStart() {
                        DensityUtils.hideKeyboard(((MessageView) SetPayViewModel.this.view).getCurrentFocus());
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                        // super.onNext runs first, then the toast and finish.
                        super.onNext(responseModel);

                        Toast.makeText(SetPayViewModel.this.view, "修改成功", Toast.LENGTH_SHORT).show();
                        ((MessageView) SetPayViewModel.this.view).finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each handle is null until its request has been started.
        if (sendCodeRequest != null) sendCodeRequest.cancel();
        if (setPayRequest != null) setPayRequest.cancel();
    }
}
