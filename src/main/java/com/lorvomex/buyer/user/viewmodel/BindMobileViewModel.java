/*
 * Implements the bind-mobile form on top of the fields in BindMobileXmlModel. sendCode checks the
 * number and requests an SMS code, starting a 60-second resend countdown once the reply arrives.
 * submit checks the number, login password and code, then sends all three to bind the number. On
 * success the cached user gets the new mobile as both Mobile and UserName plus the token from the
 * response, is saved under that mobile, and the screen finishes; the request and timer handles are
 * kept so onDestroy can cancel them.
 */
package com.lorvomex.buyer.user.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.event.ClearIconEvent;
import com.lorvomex.buyer.net.api.BindMobileApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.net.api.SmsCodeApi;
import com.lorvomex.buyer.util.PhoneValidator;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.model.TokenModel;
import com.lorvomex.buyer.model.UserModel;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;

public class BindMobileViewModel extends BindMobileXmlModel {
    private RequestSubscription sendCodeRequest;
    private RequestSubscription bindRequest;
    /**
     * Created on each successful code send and kept only so onDestroy can cancel it.
     */
    private BindCodeTimer codeTimer;

    public BindMobileViewModel(Context context) {
        super(context);
    }

    @Override
    public void updateSubmitState() {
        // Submit is enabled only when mobile, verifyCode and loginPassword are all non-empty;
        // TextUtils.isEmpty treats null as empty too.
        if (TextUtils.isEmpty(mobile.get())
                || TextUtils.isEmpty(verifyCode.get())
                || TextUtils.isEmpty(loginPassword.get())) {
            submitEnabled.set(false);
        } else {
            submitEnabled.set(true);
        }
    }

    @Override
    void sendCode() {
        // Validation runs before any request, so an invalid number only shows a toast and leaves
        // the button state as it was.
        if (!PhoneValidator.isValid(mobile.get())) {
            Toast.makeText(view, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // The second build argument is 4 here, where the pay-password screen passes 5 for its code
        // request.
        sendCodeRequest = SmsCodeApi.getInstance()
                .build(mobile.get(), 4)
                .execute(new ResponseSubscriber<ResponseModel>((MessageView) view) {
                    @Override
                    public void onStart() {
                        // The keyboard is hidden before the base onStart runs.
                        DensityUtils.hideKeyboard(((MessageView) BindMobileViewModel.this.view).getCurrentFocus());
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                        super.onNext(responseModel);

                        ((MessageView) BindMobileViewModel.this.view).showMessage("验证码已发送");
                        // 60 * 1000 ms with a 1000 ms interval gives a tick about once a second
                        // for one minute; each tick disables the send button and shows the
                        // remaining time, and onFinish restores it.
                        codeTimer = new BindCodeTimer(60 * 1000, 1000);
                        codeTimer.start();
                        // Posts a ClearIconEvent on the shared RxBus for whatever subscribes to
                        // it.
                        RxBus.getInstance().post(new ClearIconEvent());
                    }
                });
    }

    @Override
    void submit() {
        // Checks run in the order mobile, password, code and stop at the first failure, so only
        // one toast appears.
        if (!PhoneValidator.isValid(mobile.get())) {
            Toast.makeText(view, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(loginPassword.get())) {
            Toast.makeText(view, "要输入登录密码的呢", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifyCode.get())) {
            Toast.makeText(view, "要输入验证码的呢", Toast.LENGTH_SHORT).show();
            return;
        }

        bindRequest = BindMobileApi.getInstance()
                .build(mobile.get(), loginPassword.get(), verifyCode.get())
                .execute(new ResponseSubscriber<ResponseModel>((MessageView) view) {
                    @Override
                    public void onStart() {
                        DensityUtils.hideKeyboard(((MessageView) BindMobileViewModel.this.view).getCurrentFocus());
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                        Toast.makeText(BindMobileViewModel.this.view, "修改成功~", Toast.LENGTH_SHORT).show();

                        UserModel user = App.getInstance().getUser();
                        user.Mobile = mobile.get();
                        user.UserName = mobile.get();
                        // The cast requires the bind response to carry a TokenModel in its object
                        // field.
                        user.Token = ((TokenModel) responseModel.object).Token;
                        // Saved under the new mobile, which is now also the UserName, before
                        // finish closes the screen.
                        App.getInstance().saveAccount(mobile.get(), user);
                        ((MessageView) BindMobileViewModel.this.view).finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each handle stays null until its request or timer has been started, hence the null
        // checks.
        if (sendCodeRequest != null) sendCodeRequest.cancel();
        if (bindRequest != null) bindRequest.cancel();
        if (codeTimer != null) codeTimer.cancel();
    }
}
