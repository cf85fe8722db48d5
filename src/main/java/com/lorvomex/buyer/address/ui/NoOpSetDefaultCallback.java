/*
 * Callback for the set-default request that ignores every outcome: success, progress and failure
 * are all empty. The list has already been changed locally before the request is sent, so a failed
 * request never reaches the screen.
 */
package com.lorvomex.buyer.address.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class NoOpSetDefaultCallback implements RequestCallback {
	final AddressAdapter adapter;

	NoOpSetDefaultCallback(AddressAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(Object result) {

	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {

	}

	@Override
	public void onFailure(String message, ApiException e) {

	}

}
