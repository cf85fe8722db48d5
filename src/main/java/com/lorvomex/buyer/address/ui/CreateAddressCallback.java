/*
 * Handles the reply to a request sent from AddressCreateActivity. On success it hides progress,
 * posts the activity's address unchanged on the default EventBus as an AddressResult, and closes
 * the screen; on failure it hides progress and shows the server message.
 */
package com.lorvomex.buyer.address.ui;

import com.lorvomex.buyer.event.AddressResult;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

import de.greenrobot.event.EventBus;

class CreateAddressCallback implements RequestCallback {
	final AddressCreateActivity activity;

	CreateAddressCallback(AddressCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		activity.dismissProgress();
		AddressResult ar = new AddressResult();
		ar.data = activity.address;
		// Unlike the add and update callbacks, this result is flagged as not selected.
		ar.selected = false;
		EventBus.getDefault().post(ar);
		activity.finish();
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {

	}

	@Override
	public void onFailure(String message, ApiException e) {
		activity.dismissProgress();
		activity.showToast(message);

	}

}
