package com.lorvomex.buyer.user.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

/**
 * 用户名修改 回复逻辑
 */
class NickNameModifyCallback implements RequestCallback {

    /**
     * Both results are ignored here, so the activity gets no feedback and no progress dismissal
     * from this callback.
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
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

}
