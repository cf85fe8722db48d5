package com.lorvomex.buyer.user.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

/**
 * 用户详细信息 回复
 */
class UserInfoEmptyCallback implements RequestCallback {

    /**
     * Ignores every result; used for requests whose reply is not needed.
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
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }
}
