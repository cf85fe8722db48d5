/*
 * Receives the result of the version request sent in onStartCommand, stores it on the service, and
 * either posts message 0 to versionHandler to show the prompt or stops the service when no update
 * is needed or the request fails.
 */
package com.lorvomex.buyer.upgrade;

import com.lorvomex.buyer.entity.ClientVersionEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class VersionResponseCallback implements RequestCallback {

    final UpgradeService service;

    VersionResponseCallback(UpgradeService upgradeService) {
        service = upgradeService;
    }

    @Override
    public void onSuccess(Object versionInfo) {
        // The reply is cast to ClientVersionEntity; a null reply stops the service.
        service.versionInfo = (ClientVersionEntity) versionInfo;
        // appVername is passed as the version name and appVersion as the numeric build code.
        if (service.versionInfo != null && service.isUpdateNeeded(service.versionInfo.appVername, service.versionInfo.appVersion)) {
            service.versionHandler.sendEmptyMessage(0);
        } else {
            service.stopSelf();
        }
    }

    @Override
    public void onFailure(String s, ApiException e) {
        service.stopSelf();
    }

    @Override
    public void onProgress(long current, long max) {

    }
}
