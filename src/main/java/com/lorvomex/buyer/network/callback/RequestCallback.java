/*
 * Receives a request's outcome: a result on success, a user message with an ApiException on
 * failure, and byte progress.
 */
package com.lorvomex.buyer.network.callback;

public interface RequestCallback {
	void onSuccess(Object t);

	void onFailure(String strMsg, ApiException e);

	void onProgress(long bytesWritten, long totalSize);
}
