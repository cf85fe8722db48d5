/*
 * Handles the reply to an update-address request from AddressCreateActivity. On success it copies
 * the recipient, mobile, house number and default flag from the submitted request into the
 * activity's address, then posts it as a selected AddressResult on the default EventBus and closes
 * the screen. On failure it hides progress and shows the message, leaving the screen open.
 */
package com.lorvomex.buyer.address.ui;

import com.lorvomex.buyer.event.AddressResult;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.request.UpdateUserAddressRequest;

import de.greenrobot.event.EventBus;

class UpdateAddressCallback implements RequestCallback {
	final AddressCreateActivity activity;
	final UpdateUserAddressRequest request;

	UpdateAddressCallback(AddressCreateActivity activity,
			UpdateUserAddressRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess(Object result) {
		activity.dismissProgress();
		AddressResult ar = new AddressResult();
		activity.address.ShipTo = request.ShipTo;
		activity.address.Mobile = request.Mobile;
		activity.address.HouseNumber = request.HouseNumber;
		// The default flag follows the request here, whereas the add callback always sets it to
		// true.
		activity.address.IsDefault = request.IsDefault;
		ar.data = activity.address;
		ar.selected = true;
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
