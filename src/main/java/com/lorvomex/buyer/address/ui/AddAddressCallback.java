/*
 * Handles the server's reply to an add-address request sent from AddressCreateActivity. On success
 * it copies the submitted recipient, mobile and house number from the request into the activity's
 * address, marks it default and selected, posts it as an AddressResult on the default EventBus and
 * closes the screen; on failure it hides progress and shows the message.
 */
package com.lorvomex.buyer.address.ui;

import com.lorvomex.buyer.event.AddressResult;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.request.AddUserAddessRequest;

import de.greenrobot.event.EventBus;

class AddAddressCallback implements RequestCallback {
	final AddressCreateActivity activity;
	final AddUserAddessRequest request;

	AddAddressCallback(AddressCreateActivity activity, AddUserAddessRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess(Object result) {
		activity.dismissProgress();
		AddressResult ar = new AddressResult();
		// The fields come from the request the callback was built with, because the result object
		// passed in is never read.
		activity.address.ShipTo = request.ShipTo;
		activity.address.Mobile = request.Mobile;
		activity.address.HouseNumber = request.HouseNumber;
		activity.address.IsDefault = true;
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
