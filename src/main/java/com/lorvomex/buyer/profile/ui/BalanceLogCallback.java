/*
 * Request callback for the balance log screen that writes into BalanceActivity's shared
 * balanceLogs list and then hands the whole list to its adapter.
 */
package com.lorvomex.buyer.profile.ui;

import com.lorvomex.buyer.entity.BalanceLogEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.BalanceLogResponse;

import java.util.ArrayList;

/**
 * Appends each response page to balanceLogs, and failures are shown as a toast.
 */
class BalanceLogCallback implements RequestCallback {

	final BalanceActivity activity;

	BalanceLogCallback(BalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String msg, ApiException e) {
		activity.showToast(msg);
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
	}

	@Override
	public void onSuccess(Object obj) {
		// The cast assumes the request returns a BalanceLogResponse; any other type throws
		// ClassCastException.
		BalanceLogResponse balanceLog = (BalanceLogResponse) obj;
		ArrayList<BalanceLogEntity> ables = (ArrayList<BalanceLogEntity>) balanceLog.rows;
		// Nothing here clears balanceLogs, so any reset of the list before a reload is left to the
		// caller.
		activity.balanceLogs.addAll(ables);
		activity.adapter.setItems(activity.balanceLogs);
	}

}
