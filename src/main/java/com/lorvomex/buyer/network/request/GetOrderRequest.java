/*
 * Fetches the details of one order, identified by the Id string, for the given user. The two
 * fields are serialized into the request data, and the reply is parsed as an OrderDetailResponse.
 * On SUCCESS the caller receives data.object, the order detail itself, rather than the whole
 * response. An unparseable body and a non-success code both become failures, and progress events
 * are ignored.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.OrderDetailResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class GetOrderRequest extends ApiClient {
    public String username;
    /**
     * The order id is sent as a String, and it is null if it is never assigned.
     */
    public String Id;

    public RequestHandle action(final RequestCallback callback) {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getorder);
        request.data = JsonUtils.toJson(this);
        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                OrderDetailResponse data = JsonUtils.fromJson((String) response, OrderDetailResponse.class);
                if (data == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else {
                    if (data.code == SUCCESS) {
                        // Only the object part of the response is delivered, so callers cast to
                        // its type rather than to OrderDetailResponse.
                        callback.onSuccess(data.object);
                    } else {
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
