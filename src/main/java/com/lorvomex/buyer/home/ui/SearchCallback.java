/*
 * Handles the result of the search screen's hotkey and brand request: both outcomes first hide the
 * progress indicator, then either show the returned data or toast the failure message.
 */
package com.lorvomex.buyer.home.ui;

import com.lorvomex.buyer.entity.BrandHotkeyEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class SearchCallback implements RequestCallback {

    final SearchActivity activity;

    SearchCallback (SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.dismissProgress();
        // The result must be a BrandHotkeyEntity, or this cast throws after the progress indicator
        // is already gone.
        BrandHotkeyEntity entity = (BrandHotkeyEntity) result;
        activity.showHotkeysAndBrands(entity);
    }

    @Override
    public void onFailure(String s, ApiException e) {
        activity.dismissProgress();
        activity.showToast(s);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }
}
