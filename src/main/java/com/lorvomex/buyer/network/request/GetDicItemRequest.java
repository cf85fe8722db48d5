/*
 * Asks the server for order dictionary items for one user, sending only the username as data. The
 * reply is parsed as an OrderSendSceneResponse. A parse failure or any code other than SUCCESS
 * ends in the caller's onFailure, while success hands over only data.object. Progress reports from
 * post are dropped.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.OrderSendSceneResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class GetDicItemRequest extends ApiClient {
    /**
     * This is the only request field, so it is all that toJson(this) can serialize into the
     * payload.
     */
    public String username;

    public RequestHandle action(final RequestCallback callback) {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getorderdicitem);
        request.data = JsonUtils.toJson(this);
        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                OrderSendSceneResponse data = JsonUtils.fromJson((String) response, OrderSendSceneResponse.class);
                if (data == null) {
                    // A null parse result becomes a failure with the localized parse-error message
                    // rather than a null success value.
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else {
                    if (data.code == SUCCESS) {
                        callback.onSuccess(data.object);
                    } else {
                        // The server's own message is passed through as the failure text.
                        callback.onFailure(data.message, new ApiException());
                    }
                }
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onFailure(String message, ApiException e) {
                callback.onFailure(message, e);
            }
        });
    }
}
