/*
 * Fetches the shopping cart a user holds with one dealer, given the user's position, and reports
 * the result through a RequestCallback. action() builds an ApiRequest whose action name comes from
 * a string resource and whose data is this object serialized to JSON. It then hands the request to
 * ApiClient.post with a wrapper callback that parses the reply and checks its code before the
 * caller hears anything. On success the caller receives only the rows of the CartListResponse, not
 * the whole response.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.CartListResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class GetDealersShoppingCartRequest extends ApiClient {
    public String username;
    public long DealerId;
    public double Longitude;
    public double Latitude;

    public RequestHandle action(final RequestCallback callback) {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getdealershoppingcart);
        // The payload is built when action() runs, so every field must be set before the call;
        // later changes do not reach this request.
        request.data = JsonUtils.toJson(this);

        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // The raw response is cast to String, so post must deliver text here; a null parse
                // result is treated as an unreadable body.
                CartListResponse data = JsonUtils.fromJson((String) response, CartListResponse.class);
                if (data == null) {
                    // The failure carries the localized parse-error text and a new ApiException
                    // with no cause attached.
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else {
                    if (data.code == SUCCESS) {
                        callback.onSuccess(data.rows);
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
