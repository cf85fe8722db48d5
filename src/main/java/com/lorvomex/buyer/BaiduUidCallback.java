/*
 * Receives the result of binding the push channel id to a user. Success, failure and progress are
 * all ignored, so binding is fire-and-forget.
 */
package com.lorvomex.buyer;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class BaiduUidCallback implements RequestCallback {

    final App app;

    BaiduUidCallback(App app) {
        this.app = app;
    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onFailure(String s, ApiException e) {

    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }
}
