/*
 * Handles the reply to an evaluation request: either way it hides the progress indicator first,
 * then toasts the failure message, or on success returns RESULT_OK to the caller and closes the
 * activity.
 */
package com.lorvomex.buyer.order.ui;

import android.app.Activity;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class EvaluateCallback implements RequestCallback {


	final EvaluateActivity activity;

	EvaluateCallback(EvaluateActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onProgress(long progress, long total) {}

	@Override
	public void onFailure(String msg, ApiException e) {
		activity.dismissProgress();
		activity.showToast(msg);
	}

	@Override
	public void onSuccess(Object content) {
		activity.dismissProgress();

		activity.setResult(Activity.RESULT_OK); 
		activity.finish();
	}

}
