/*
 * Drives the main login screen. Password login checks the phone, calls the login API, saves the
 * user and posts a successful LoginEvent. The other buttons open the reset screen, open the SMS
 * login screen with url and jumpToMain, or start Wx authorization through WxAuthLauncher. The auth
 * code comes back as a WxAuthEvent that subscribeEvents routes to requestWxAuth, which either logs
 * in at once or opens RegisterWXActivity with the returned OpenId. A posted LoginEvent with
 * success set is turned into finishLogin by this model's own subscription.
 */
package com.lorvomex.buyer.login.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.event.LoginEvent;
import com.lorvomex.buyer.event.WxAuthEvent;
import com.lorvomex.buyer.net.api.PasswordLoginApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.net.api.WxAuthApi;
import com.lorvomex.buyer.util.PhoneValidator;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.home.view.MainActivity;
import com.lorvomex.buyer.login.view.ForgetPasswordActivity;
import com.lorvomex.buyer.login.view.LoginSmsActivity;
import com.lorvomex.buyer.login.view.RegisterWXActivity;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.model.UserModel;
import com.lorvomex.buyer.model.WXAuthModel;
import com.lorvomex.buyer.wxapi.WxAuthLauncher;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;

import rx.Subscriber;
import rx.Subscription;

public class LoginViewModel extends LoginXmlModel {
    /**
     * Both are set by the hosting screen and passed on to the SMS login and bind screens, so those
     * screens end in the same place.
     */
    public String url;
    public boolean jumpToMain;
    private Subscription loginSuccessSubscription;
    private RequestSubscription passwordLoginRequest;
    private Subscription wxEventSubscription;
    private RequestSubscription wxAuthRequest;

    public LoginViewModel(Context context) {
        super(context);
    }

    /**
     * Exchanges the code for a WXAuthModel: a null model is ignored, an empty OpenId means an
     * existing account, and a non-empty OpenId means a phone must be bound first.
     */
    public void requestWxAuth(String code) {
        wxAuthRequest = WxAuthApi.getInstance()
                .wxAuth(code)
                .execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {
                    @Override public void onNext(ResponseModel responseModel) {
                        super.onNext(responseModel);
                        WXAuthModel wxAuthModel = (WXAuthModel) responseModel.object;
                        if (wxAuthModel != null) {
                            if (TextUtils.isEmpty(wxAuthModel.OpenId)) { //已登录
                                UserModel userModel = wxAuthModel.model;
                                // Keyed by the returned UserName, since no phone was typed on this
                                // path; this branch expects model to be non-null.
                                App.getInstance().saveUser(userModel.UserName, userModel);
                                App.getInstance().notifyLogin();
                                if (jumpToMain) {
                                    MainActivity.startWithUrl(context, url);
                                }
                                LoginEvent loginEvent = new LoginEvent();
                                loginEvent.success = true;
                                RxBus.getDefault().post(loginEvent);
                            } else { //需要注册
                                // context must be an Activity; when that screen binds
                                // successfully, its LoginEvent also finishes this screen while the
                                // subscription is still active.
                                RegisterWXActivity.launch(
                                        ((Activity) context), wxAuthModel.OpenId, url,
                                        jumpToMain);
                            }
                        }
                    }
                });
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
                        if (loginEvent.success) {
                            ((MessageView) context).finishLogin();
                        }
                    }
                });
        // wxLogin returns no result; the code arrives later as a WxAuthEvent.
        wxEventSubscription = RxBus.getDefault()
                .toObservable(WxAuthEvent.class)
                .subscribe(new Subscriber<WxAuthEvent>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onNext(WxAuthEvent wxAuthEvent) {
                        requestWxAuth(wxAuthEvent.code);
                    }
                });
    }

    @Override
    void login() {
        if (!PhoneValidator.isValid(phone.get())) {
            Toast.makeText(context, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
        } else {
            // Cast to Activity here and to MessageView elsewhere, so context must be both.
            DensityUtils.hideKeyboard(((Activity) context).getCurrentFocus());
            passwordLoginRequest = PasswordLoginApi.getInstance()
                    .login(phone.get(), password.get())
                    .execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {

                        @Override
                        public void onNext(ResponseModel model) {
                            super.onNext(model);
                            // Saved under the typed phone; then notifyLogin, optional navigation,
                            // and last the event that finishes this screen.
                            UserModel userModel = (UserModel) model.object;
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
    void forgetPassword() {
        ForgetPasswordActivity.start((MessageView) context);
    }

    @Override
    void smsLogin() {
        // Passes url and jumpToMain on, so an SMS login reaches the same place.
        LoginSmsActivity.startWithUrl((MessageView) context, url, jumpToMain);
    }

    @Override
    public void onCleared() {
        // Base cleanup runs first, then this model's two requests and two bus subscriptions are
        // released.
        super.onCleared();
        if (passwordLoginRequest != null) {
            passwordLoginRequest.cancel();
        }
        if (loginSuccessSubscription != null) {
            loginSuccessSubscription.unsubscribe();
        }

        if (wxAuthRequest != null) {
            wxAuthRequest.cancel();
        }

        if (wxEventSubscription != null) {
            wxEventSubscription.unsubscribe();
        }
    }

    @Override void wxLogin() {
        new WxAuthLauncher((MessageView) context).launch();
    }
}
