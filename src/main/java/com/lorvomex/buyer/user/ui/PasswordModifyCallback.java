/*
 * Handles the reply to a password change. Both outcomes hide the progress indicator, and a failure
 * toasts the server message. A success confirms, stores the new password as the login password and
 * closes ModifyPasswordActivity.
 */
package com.lorvomex.buyer.user.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

/**
 * 密码修改 回复逻辑
 */
class PasswordModifyCallback implements RequestCallback {

    final ModifyPasswordActivity activity;
    final String password;

    PasswordModifyCallback(ModifyPasswordActivity obj, String Pwd) {
        this.activity = obj;
        this.password = Pwd;
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissProgress();
        this.activity.showToast(R.string.toast_password_modify_success);
        // Saved only after the server accepts it; the failure path writes nothing.
        App.getInstance().saveLoginPassword(this.password);
        this.activity.finish();
    }

    @Override
    public void onFailure(String message, ApiException error) {
        this.activity.dismissProgress();
        this.activity.showToast(message);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }
}
