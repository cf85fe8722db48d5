/*
 * Runs login with a phone and SMS code. sendCode asks for a code and starts a 60-second countdown.
 * submit logs in with phone and code, saves the returned user under the phone number, notifies the
 * app and, if asked, opens the main screen with url. Success is broadcast as a LoginEvent on
 * RxBus, and subscribeEvents listens for that event to finish the login screen, so every screen
 * subscribed this way closes on a successful login. LoginWxViewModel extends this class and reuses
 * its events and cleanup.
 */
package com.lorvomex.buyer.login.viewmodel;

import android.content.Context;
import android.widget.Toast;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.event.ClearIconEvent;
import com.lorvomex.buyer.event.LoginEvent;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.net.api.SmsCodeApi;
import com.lorvomex.buyer.net.api.SmsLoginApi;
import com.lorvomex.buyer.util.PhoneValidator;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.home.view.MainActivity;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.model.UserModel;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;

import rx.Subscriber;
import rx.Subscription;

public class LoginSmsViewModel extends LoginSmsXmlModel {
    /**
     * Set by the hosting screen; url reaches MainActivity only when jumpToMain is true.
     */
    public String url;
    public boolean jumpToMain;
    /**
     * Public so the hosting activity can store its ClearIconEvent subscription here for onCleared
     * to release.
     */
    public Subscription clearIconSubscription;
    private Subscription loginSuccessSubscription;
    private RequestSubscription smsLoginRequest;
    private RequestSubscription sendCodeRequest;
    private LoginSmsCountDownTimer countDownTimer;

    public LoginSmsViewModel(Context context) {
        super(context);
    }

    @Override
    public void subscribeEvents() {
        loginSuccessSubscription = RxBus.getDefault()
                .toObservable(LoginEvent.class)
                .subscribe(new Subscriber<LoginEvent>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onNext(LoginEvent loginEvent) {
                        // Events with success false are ignored.
                        if (loginEvent.success) {
                            ((MessageView) context).finishLogin();
                        }
                    }
                });
    }

    @Override
    void submit() {
        if (!PhoneValidator.isValid(phone.get())) {
            Toast.makeText(context, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
        } else {
            DensityUtils.hideKeyboard(((MessageView) context).getCurrentFocus());
            smsLoginRequest = SmsLoginApi.getInstance()
                    .login(phone.get(), verifyCode.get())
                    .execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {

                        @Override
                        public void onNext(ResponseModel model) {
                            super.onNext(model);
                            // The cast expects the login response to carry a UserModel in object.
                            UserModel userModel = (UserModel) model.object;
                            // The user is saved before notifyLogin, navigation and the event are
                            // run.
                            App.getInstance().saveUser(phone.get(), userModel);
                            App.getInstance().notifyLogin();
                            if (jumpToMain) {
                                // Forwards its url, like LoginViewModel.
                                MainActivity.startWithUrl(context, url);
                            }
                            // Posted last; this model's own LoginEvent subscription then calls
                            // finishLogin.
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
            // Passes 7; the reset flow passes 2 and the bind flow passes 8.
            sendCodeRequest = SmsCodeApi.getInstance().sendCode(phone.get(), 7)
                    .execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {

                        @Override
                        public void onNext(ResponseModel model) {
                            super.onNext(model);
                            ((MessageView) context).showMessage("验证码已发送");
                            // A 60000 ms countdown in 1000 ms steps; the reference is kept so
                            // onCleared can cancel it.
                            countDownTimer = new LoginSmsCountDownTimer(60 * 1000, 1000);
                            countDownTimer.start();
                            RxBus.getDefault().post(new ClearIconEvent());
                        }

                        @Override public void onStart() {
                            DensityUtils.hideKeyboard(((MessageView) context).getCurrentFocus());
                            super.onStart();
                        }
                    });
        }
    }

    /**
     * Releases both requests, both bus subscriptions and the timer; the null checks cover actions
     * that never ran and a subscription the host never set.
     */
    @Override public void onCleared() {
        if (sendCodeRequest != null) {
            sendCodeRequest.cancel();
        }

        if (smsLoginRequest != null) {
            smsLoginRequest.cancel();
        }

        if (clearIconSubscription != null) {
            clearIconSubscription.unsubscribe();
        }

        if (loginSuccessSubscription != null) {
            loginSuccessSubscription.unsubscribe();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
