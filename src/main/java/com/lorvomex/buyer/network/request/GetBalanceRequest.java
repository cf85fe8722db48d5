/*
 * Fetches the current balance for a username and delivers the object field of a BalanceResponse.
 * The flow matches its siblings: serialize this object, post it under an action from resources,
 * then parse and classify the reply. Progress updates are swallowed.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.BalanceResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

//余额
public class GetBalanceRequest extends ApiClient{
    public String username;


    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();

        // The action string is read through App.getInstance() on every call, so the App instance
        // must be available before action runs.
        request.action = App.getInstance().getString(R.string.getblance);
        request.data = JsonUtils.toJson(this);


        return post(request, new RequestCallback() {
            @Override
            public void onFailure(String message, ApiException error) {

                callback.onFailure(message, error);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

            @Override
            public void onSuccess(Object data) {
                String json = (String) data;

                // JsonUtils decides how the body maps onto BalanceResponse; a null result is
                // treated purely as a parse failure.
                BalanceResponse response = JsonUtils.fromJson(json, BalanceResponse.class);

                if (response == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (response.code == SUCCESS) {
                    // Only response.object is passed on, and its type is whatever BalanceResponse
                    // declares.
                    callback.onSuccess(response.object);
                } else {
                    callback.onFailure(response.message, new ApiException());
                }

            }
        });
    }
}
