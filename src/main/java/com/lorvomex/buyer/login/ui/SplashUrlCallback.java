/*
 * Result of the splash URL request. On success, the URL entity is stored on App and saved as JSON.
 * Both outcomes then request the app config, so the config step runs whether or not the URLs
 * arrived.
 */
package com.lorvomex.buyer.login.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.UrlEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.util.JsonUtils;

class SplashUrlCallback implements RequestCallback {
    final SplashActivity activity;

    SplashUrlCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        UrlEntity urlEntity = (UrlEntity) response;
        App.getInstance().urlConfig = urlEntity;
        App.getInstance().saveConfig(JsonUtils.toJson(urlEntity));

        activity.fetchConfig();
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public void onFailure(String errMsg, ApiException e) {
        activity.fetchConfig();
    }
}
