/*
 * Completes a message deletion request, and either outcome dismisses the progress indicator.
 * Success removes exactly the batch this callback was built with from the shared messages list and
 * rebinds the adapter. Failure leaves the list intact and shows the message.
 */
package com.lorvomex.buyer.profile.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

import java.util.ArrayList;

class MessageDeleteCallback implements RequestCallback {

	final MessageCenterActivity activity;
	final ArrayList messages;
	
	MessageDeleteCallback(MessageCenterActivity activity, ArrayList messages) {
		this.activity = activity;
		this.messages = messages;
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
		activity.messages.removeAll(messages);
		activity.adapter.setItems(activity.messages);
	}
	
}
