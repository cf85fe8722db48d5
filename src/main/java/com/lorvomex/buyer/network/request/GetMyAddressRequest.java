/*
 * Loads a page of the user's saved addresses. action() serializes username, CurrentPage and
 * PageSize as the request data and posts it under the getmyaddress action. It then parses the
 * String reply as an AddressResponse. The caller gets the full response when the code is SUCCESS,
 * the server message for any other code, and a localized parse-error message when the body cannot
 * be parsed; transport failures pass through unchanged.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.AddressResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class GetMyAddressRequest extends ApiClient {
    public String username;
    /**
     * The paging values are primitive ints, so an unassigned page number or size is 0 rather than
     * absent.
     */
    public int CurrentPage;
    public int PageSize;

    public RequestHandle action(final RequestCallback callback) {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getmyaddress);
        request.data = JsonUtils.toJson(this);
        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                AddressResponse data = JsonUtils.fromJson((String) response, AddressResponse.class);
                if (data == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else {
                    if (data.code == SUCCESS) {
                        // The whole AddressResponse is delivered, leaving it to the caller to read
                        // the list and any paging data from it.
                        callback.onSuccess(data);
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
