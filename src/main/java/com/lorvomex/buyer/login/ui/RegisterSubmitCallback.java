/*
 * Handles the register request. A failure shows the server message, and a success records the
 * returned amount on App and logs the new user straight in.
 */
package com.lorvomex.buyer.login.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class RegisterSubmitCallback implements RequestCallback {
    final RegisterActivity activity;
    final String username;
    final String password;

    RegisterSubmitCallback(RegisterActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

    @Override
    public void onFailure(String errMsg, ApiException e) {
        activity.dismissProgress();
        activity.showToast(errMsg);
    }

    @Override
    public void onSuccess(Object response) {
        activity.dismissProgress();
        // The success response is cast to UserEntity, so this callback relies on RegisterRequest
        // delivering that type.
        UserEntity user = (UserEntity) response;
        App.getInstance().amount = user.amount;

        // username and password are the trimmed plain values taken from the form.
        App.getInstance().login(activity, username, password);
    }
}
