/*
 * Binds a phone number to an open id, reusing the SMS login form. sendCode requests a code and
 * starts the inherited countdown. submit sends openId, phone and code to the bind-login API, then
 * saves the user and posts LoginEvent in the same way as SMS login. The event subscriptions come
 * from LoginSmsViewModel, and onCleared adds this class's two requests to the parent's cleanup.
 * openId, url and jumpToMain are set by RegisterWXActivity from its Intent.
 */
package com.lorvomex.buyer.login.viewmodel;

import android.content.Context;
import android.widget.Toast;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.event.ClearIconEvent;
import com.lorvomex.buyer.event.LoginEvent;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.net.api.SmsCodeApi;
import com.lorvomex.buyer.net.api.WxBindLoginApi;
import com.lorvomex.buyer.util.PhoneValidator;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.home.view.MainActivity;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.model.UserModel;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;

public class LoginWxViewModel extends LoginSmsViewModel {
    /**
     * Copied from the launching Intent and sent unchanged with the bind request.
     */
    public String openId;
    private RequestSubscription wxLoginRequest;
    private RequestSubscription wxSendCodeRequest;

    public LoginWxViewModel(Context context) {
        super(context);
    }

    @Override
    void submit() {
        if (!PhoneValidator.isValid(phone.get())) {
            Toast.makeText(context, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
        } else {
            DensityUtils.hideKeyboard(((MessageView) context).getCurrentFocus());
            // Kept in its own field because the parent's smsLoginRequest is private.
            wxLoginRequest = WxBindLoginApi.getInstance()
                    .bindLogin(openId, phone.get(), verifyCode.get())
                    .execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {

                        @Override
                        public void onNext(ResponseModel model) {
                            super.onNext(model);
                            UserModel userModel = (UserModel) model.object;
                            // Saved under the phone just bound, in the same way as SMS login.
                            App.getInstance().saveUser(phone.get(), userModel);
                            App.getInstance().notifyLogin();
                            if (jumpToMain) {
                                MainActivity.startWithUrl(context, url);
                            }
                            LoginEvent loginEvent = new LoginEvent();
                            loginEvent.success = true;
                            RxBus.getDefault().post(loginEvent);
                        }
                    });
        }
    }

    @Override
    void sendCode() {
        if (!PhoneValidator.isValid(phone.get())) {
            Toast.makeText(context, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
        } else {
            // Passes 8, where plain SMS login passes 7.
            wxSendCodeRequest = SmsCodeApi.getInstance().sendCode(phone.get(), 8)
                    .execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {

                        @Override
                        public void onNext(ResponseModel model) {
                            super.onNext(model);
                            ((MessageView) context).showMessage("验证码已发送");
                            // A 60000 ms countdown in 1000 ms ticks that drives the inherited
                            // send-button state.
                            new LoginSmsCountDownTimer(60 * 1000, 1000).start();
                            RxBus.getDefault().post(new ClearIconEvent());
                        }

                        @Override public void onStart() {
                            DensityUtils.hideKeyboard(((MessageView) context).getCurrentFocus());
                            super.onStart();
                        }
                    });
        }
    }

    @Override
    public void onCleared() {
        // Parent cleanup runs first and releases the event subscriptions; then the two requests
        // owned here are cancelled.
        super.onCleared();
        if (wxSendCodeRequest != null) {
            wxSendCodeRequest.cancel();
        }
        if (wxLoginRequest != null) {
            wxLoginRequest.cancel();
        }
    }
}
