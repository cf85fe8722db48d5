/*
 * Wraps an optional RequestCallback so callers may pass null. Success and failure are forwarded
 * only when a callback was given, and progress is never forwarded. App.cancelBaiduUid uses it.
 */
package com.lorvomex.buyer;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class NullSafeCallback implements RequestCallback {
    final App app;
    final RequestCallback callback;

    NullSafeCallback(App app, RequestCallback callback) {
        this.app = app;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        if (this.callback != null) {
            callback.onSuccess(o);
        }
    }

    @Override
    public void onFailure(String s, ApiException e) {
        if (this.callback != null) {
            callback.onFailure(s, e);
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }
}
