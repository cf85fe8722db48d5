package com.lorvomex.buyer.user.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

/**
 * 用户详细信息 回复
 */
class UserInfoEmptyCallback implements RequestCallback {

    /**
     * Ignores a success, whose reply is not needed; a failure is shown.
     */
    final UserInfoActivity activity;

    UserInfoEmptyCallback(UserInfoActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public void onFailure(String message, ApiException error) {
        this.activity.showToast(message);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }
}
