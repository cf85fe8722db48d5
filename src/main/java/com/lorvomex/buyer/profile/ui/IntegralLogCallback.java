package com.lorvomex.buyer.profile.ui;

import com.lorvomex.buyer.entity.BalanceLogEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.BalanceLogResponse;

import java.util.ArrayList;

/**
 * Reads integral logs in the balance log response shape and appends each page, and failures are
 * shown to the user.
 */
class IntegralLogCallback implements RequestCallback {

	final IntegralActivity activity;

	IntegralLogCallback(IntegralActivity activity) {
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
		BalanceLogResponse balanceLog = (BalanceLogResponse) obj;
		// Assumes rows is a non-null ArrayList, otherwise this throws.
		ArrayList<BalanceLogEntity> ables = (ArrayList<BalanceLogEntity>) balanceLog.rows;
		activity.integralLogs.addAll(ables);
		activity.adapter.setItems(activity.integralLogs);
	}

}
