/*
 * Asks for the delivery time options for a user's order, sending only the username. The reply is
 * parsed as a GetOrderDeliverTimeResponse. On SUCCESS just its rows go to the caller, while a
 * parse failure or any other code ends in the caller's onFailure. Progress reports are ignored.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.GetOrderDeliverTimeResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class GetOrderDeliverTimeRequest extends ApiClient {
    public String username;

    public RequestHandle action(final RequestCallback callback) {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getorderdelivertime);
        request.data = JsonUtils.toJson(this);
        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                GetOrderDeliverTimeResponse data = JsonUtils.fromJson((String) response, GetOrderDeliverTimeResponse.class);
                if (data == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else {
                    if (data.code == SUCCESS) {
                        // Only the rows collection is delivered, not the wrapping response.
                        callback.onSuccess(data.rows);
                    } else {
                        // This calls the wrapper's own onFailure below, which forwards to the
                        // caller's callback, so the outcome matches the direct calls used in the
                        // other branch.
                        onFailure(data.message, new ApiException());
                    }
                }
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onFailure(String message, ApiException e) {
                // All failure paths meet here, including server-code failures redirected from
                // onSuccess above.
                callback.onFailure(message, e);
            }
        });
    }
}
