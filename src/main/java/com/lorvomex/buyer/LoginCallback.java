/*
 * Handles the outcome of the login request started by App.login. On success, it closes the
 * progress dialog, saves the account, password digest and user JSON, binds the push channel to the
 * account, and posts an EnabledResult with data true on the default EventBus. On failure, it
 * closes the dialog and shows the returned message.
 */
package com.lorvomex.buyer;

import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.event.EnabledResult;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.util.JsonUtils;

import de.greenrobot.event.EventBus;

class LoginCallback implements RequestCallback {
    final App app;
    final BaseActivity activity;
    final String loginAccount;
    final String loginPassword;

    LoginCallback(App app, BaseActivity activity, String loginAccount, String loginPassword) {
        this.app = app;
        this.activity = activity;
        this.loginAccount = loginAccount;
        this.loginPassword = loginPassword;
    }


    @Override
    public void onSuccess(Object o) {
        UserEntity userEntity = (UserEntity) o;
        activity.dismissProgress();
        // This is the plain password; saveLoginPassword hashes it into the same digest that was
        // sent in the request.
        app.saveLoginInfo(loginAccount, loginPassword, JsonUtils.toJson(userEntity));
        app.bindBaiduUid(loginAccount);
        EnabledResult result = new EnabledResult();
        result.data = true;
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(String s, ApiException e) {
        activity.dismissProgress();
        activity.showToast(s);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }
}
