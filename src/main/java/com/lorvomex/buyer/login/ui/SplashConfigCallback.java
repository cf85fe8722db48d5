/*
 * Stores the app config from the splash request on App. A failure is ignored and leaves appConfig
 * as it was.
 */
package com.lorvomex.buyer.login.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.AppConfigEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class SplashConfigCallback implements RequestCallback {
    final SplashActivity activity;

    SplashConfigCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast to AppConfigEntity, so GetConfigRequest must deliver that type.
        App.getInstance().appConfig = (AppConfigEntity) response;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

    @Override
    public void onFailure(String errMsg, ApiException e) {
    }
}
