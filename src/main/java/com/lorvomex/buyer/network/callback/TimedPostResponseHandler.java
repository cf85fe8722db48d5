/*
 * Relays the outcome of a post sent with a caller-chosen timeout to a RequestCallback. Errors are
 * mapped through ApiException.fromThrowable, and the body is delivered as a String. Upload
 * progress is not forwarded, because onProgress is not overridden.
 */
package com.lorvomex.buyer.network.callback;

import com.lorvomex.buyer.App;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class TimedPostResponseHandler extends AsyncHttpResponseHandler {
    ApiClient apiClient;
    ApiRequest request;
    RequestCallback callback;

    TimedPostResponseHandler(ApiClient apiClient,ApiRequest request, RequestCallback callback)
    {
        this.apiClient = apiClient;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] header, byte[] responseBody, Throwable error) {
        // Unlike PostResponseHandler, no stack trace is printed; only the mapped message and
        // exception reach the callback.
        ApiException apiException = ApiException.fromThrowable(error);
        callback.onFailure(apiException.toUserMessage(App.getInstance()), apiException);
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // Decoded with the platform default charset; parsing is left to the callback.
        String response = new String(bytes);
        App.logger.debug(request.action + ":" + response);
        callback.onSuccess(response);
    }

}
