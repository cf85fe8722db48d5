/*
 * Drives the registration screen. submitRegister checks the phone and password, asks for the
 * fine-location permission, waits for one location fix, then calls the register API with the
 * coordinates. On success it saves the user, marks the login, opens the main screen and posts a
 * LoginEvent. sendVerifyCode requests an SMS code and starts a 60-second countdown that blocks
 * resending. The held context is cast both to Activity and to MessageView, so it must be both;
 * onDestroy releases the stored subscriptions, the location listener and the timer.
 */
package com.lorvomex.buyer.login.viewmodel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.event.ClearIconEvent;
import com.lorvomex.buyer.event.LoginEvent;
import com.lorvomex.buyer.http.api.RegisterApi;
import com.lorvomex.buyer.http.api.RequestSubscription;
import com.lorvomex.buyer.http.api.SmsCodeApi;
import com.lorvomex.buyer.util.LocationHelper;
import com.lorvomex.buyer.util.PhoneValidator;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.home.view.MainActivity;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.model.UserModel;
import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.exception.LocalizedException;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.rxpermissions.RxPermissions;
import com.draroro.view.base.MessageView;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class RegisterViewModel extends RegisterXmlModel {

    /**
     * Kept so onDestroy can cancel a pending SMS request; replaced on each send.
     */
    private RequestSubscription sendCodeSubscription;
    /**
     * Kept so onDestroy can cancel a register call still in flight.
     */
    private RequestSubscription registerSubscription;
    /**
     * LoginEvent subscription made in onCreate and released in onDestroy.
     */
    private Subscription eventSubscription;
    /**
     * Listener from the latest permission grant, kept so onDestroy can unregister it if no fix
     * arrived before the screen closed.
     */
    private BDLocationListener locationListener;
    /**
     * Countdown started after a code is sent; onDestroy cancels it so its ticks stop writing to
     * the bound fields.
     */
    private SendCodeTimer sendCodeTimer;

    public RegisterViewModel(Context context) {
        super(context);
    }

    /**
     * registerWithLocation posts a LoginEvent with success set, so the registration path can also
     * reach this subscriber.
     */
    @Override
    public void onCreate() {
        //注册成功，重新登陆后关闭
        eventSubscription = RxBus.getInstance().toObservable(LoginEvent.class).subscribe(new Subscriber<LoginEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(LoginEvent loginEvent) {
                // Failed login events are ignored and leave the page open.
                if (loginEvent.success) {
                    ((MessageView) context).closePage();
                }
            }
        });
    }


    /**
     * 打开注册协议
     */
    @Override
    void openAgreement() {
        WebActivity.launch((Activity) context, "http://wx.store.example/Common/Agree", "易购用户协议");
    }

    /**
     * 提交注册
     */
    @Override
    void submitRegister() {
        // Checks run in order and stop at the first failure, so only one toast shows. For example,
        // a valid phone with password "abc12" stops at the length check and never reaches
        // isValidPassword.
        if (!PhoneValidator.isValidPhone(phone.get())) {
            Toast.makeText(context, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // A null password counts as too short, so isValidPassword never receives null.
        if (password.get() == null || password.get().length() < 6) {
            Toast.makeText(context, "密码最少6位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!PhoneValidator.isValidPassword(password.get())) {
            Toast.makeText(context, "密码输入不符合要求", Toast.LENGTH_SHORT).show();
            return;
        }

        DensityUtils.hideKeyboard(((Activity) context).getCurrentFocus());

        // The verify code and the agreement are not checked here; updateSubmitState covers them
        // through submitEnabled. No request goes out from this method, because registering waits
        // for the permission and a location fix.
        requestLocationAndRegister();
    }


    /**
     * When the permission is granted, this registers a one-shot listener, shows loading and starts
     * location, and the listener sends the registration. When it is denied, only a toast appears
     * and nothing is submitted.
     */
    private void requestLocationAndRegister() {
        RxPermissions.getInstance(context).request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    // Also stored in the field so onDestroy can remove the listener if the screen
                    // closes before a fix.
                    locationListener = new BDLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            // The listener unregisters itself on the first fix, so a later
                            // location update cannot send a second registration.
                            LocationHelper.getInstance().unregisterListener(this);
                            registerWithLocation(bdLocation);
                        }
                    };
                    LocationHelper.getInstance().registerListener(locationListener);
                    ((MessageView) context).showLoading(null);
                    // The loading indicator shown just above is hidden only in the register call's
                    // onError or onNext.
                    LocationHelper.getInstance().start();

                } else {
                    Toast.makeText(context, "请去应用权限里允许定位权限!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Sends the registration with the fix's coordinates, or with 0 and 0 when the fix is null or
     * its address string is empty. For example, a fix that has coordinates but no address still
     * registers with longitude 0 and latitude 0.
     */
    private void registerWithLocation(BDLocation bdLocation) {
        double longitude = 0;
        double latitude = 0;
        if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getAddrStr())) {
            longitude = bdLocation.getLongitude();
            latitude = bdLocation.getLatitude();
        }
        // Phone, password, code and referrer are read from the bound fields now, not when submit
        // was pressed.
        registerSubscription = RegisterApi.getInstance()
                .register(phone.get(), password.get(), verifyCode.get(), referrer.get(), longitude, latitude)
                .execute(new Subscriber<ResponseModel<UserModel>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ((MessageView) context).hideLoading();
                        // Message choice: the resource default for a null error, the localized
                        // text for a LocalizedException, otherwise the throwable's own message.
                        String errMsg = context.getString(R.string.http_exception_error);
                        if (e != null) {
                            if (e instanceof LocalizedException) {
                                errMsg = ((LocalizedException) e).getErrorMessage(context);
                            } else {
                                errMsg = e.getMessage();
                            }
                        }
                        ((MessageView) context).showMessage(errMsg);
                    }

                    @Override
                    public void onNext(ResponseModel<UserModel> responseModel) {
                        ((MessageView) context).hideLoading();
                        // Saves the returned user under the phone that was typed and tells the app
                        // a user has logged in, both before the main screen opens.
                        UserModel userModel = responseModel.object;
                        App.getInstance().saveUser(phone.get(), userModel);
                        App.getInstance().onUserLogin();
                        MainActivity.start((Activity) context);

                        // Lets subscribers of LoginEvent react; this page's own subscriber from
                        // onCreate closes it when success is true.
                        LoginEvent event = new LoginEvent();
                        event.success = true;
                        RxBus.getInstance().post(event);
                    }
                });
    }

    /**
     * 发送验证码
     */
    @Override
    void sendVerifyCode() {
        // Same phone check as submit: an invalid number sends nothing and starts no timer.
        if (!PhoneValidator.isValidPhone(phone.get())) {
            Toast.makeText(context, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Errors are left to ResponseSubscriber; only the start and success steps are customised
        // here.
        sendCodeSubscription = SmsCodeApi.getInstance().sendCode(phone.get(), 1).execute(new ResponseSubscriber((MessageView) context) {
            @Override
            public void onNext(ResponseModel responseModel) {
                super.onNext(responseModel);
                ((MessageView) context).showMessage("验证码已发送");
                // 60 * 1000 ms with 1000 ms ticks, so the send button stays disabled and counts
                // down once a second for 60 seconds. A new timer is created on every successful
                // send.
                sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);
                sendCodeTimer.start();
                RxBus.getInstance().post(new ClearIconEvent());
            }

            @Override
            public void onStart() {
                DensityUtils.hideKeyboard(((MessageView) context).getCurrentFocus());
                super.onStart();
            }
        });
    }

    /**
     * 销毁清理数据
     */
    @Override
    public void onDestroy() {
        // Each resource is released only if it was created, since sending, registering and
        // locating may never have happened.
        if (sendCodeSubscription != null) {
            sendCodeSubscription.unsubscribe();
        }
        if (registerSubscription != null) {
            registerSubscription.unsubscribe();
        }
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
        if (locationListener != null) {
            LocationHelper.getInstance().unregisterListener(locationListener);
        }
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
    }

}
