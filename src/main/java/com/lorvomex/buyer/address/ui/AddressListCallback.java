/*
 * Receives a page of addresses for AddressActivity and merges it into the activity's shared
 * addresses list. A page-1 reply replaces the list and later pages append to it; the total count
 * is then stored before the activity ends the refresh and recomputes its load state. On failure
 * the refresh ends and the page number is stepped back.
 */
package com.lorvomex.buyer.address.ui;

import com.lorvomex.buyer.entity.AddressEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.AddressResponse;

import java.util.ArrayList;
import java.util.List;

class AddressListCallback implements RequestCallback {
	final AddressActivity activity;

	AddressListCallback(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		// Clearing only when page 1 arrives means a refresh drops old rows while paging keeps
		// them.
		if (activity.currentPage == 1 && activity.addresses != null
				&& activity.addresses.size() > 0) {
			activity.addresses.clear();
		}
		AddressResponse response = (AddressResponse) result;
		List<AddressEntity> data = response.rows;
		// A null or empty rows list leaves the list untouched, and the list is created only when
		// the first non-empty page arrives.
		if (data != null && data.size() > 0) {
			if (activity.addresses == null) {
				activity.addresses = new ArrayList<>();
			}
			activity.addresses.addAll(data);
		}
		// totalCount is taken from every successful reply, empty pages included.
		activity.totalCount = response.totalcount;
		activity.finishRefreshing();
		activity.updateLoadState();
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {

	}

	@Override
	public void onFailure(String message, ApiException e) {
		activity.finishRefreshing();
		activity.currentPage--; // updateLoadState advances it again: the failed page is asked for next time
		activity.updateLoadState();
		activity.showToast(message);
	}

}
