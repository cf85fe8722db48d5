/*
 * Handles the reply to the evaluation submission for AppEvaluationActivity. Both outcomes dismiss
 * the progress indicator first. A failure then shows the server message, while success closes the
 * screen.
 */
package com.lorvomex.buyer.profile.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class AppEvaluationCallback implements RequestCallback {
	
	final AppEvaluationActivity activity;

	AppEvaluationCallback(AppEvaluationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(String msg, ApiException e) {
		activity.dismissProgress();
		activity.showToast(msg);
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {

	}

	@Override
	public void onSuccess(Object obj) {
		activity.dismissProgress();
		activity.finish();
	}
	
}
