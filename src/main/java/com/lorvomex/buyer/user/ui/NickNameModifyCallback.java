package com.lorvomex.buyer.user.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

/**
 * 用户名修改 回复逻辑
 */
class NickNameModifyCallback implements RequestCallback {

    /**
     * Success is ignored here; a failure is shown, as the local copy already holds the new
     * nickname.
     */
    final NickNameModifyActivity activity;

    NickNameModifyCallback(NickNameModifyActivity obj) {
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
