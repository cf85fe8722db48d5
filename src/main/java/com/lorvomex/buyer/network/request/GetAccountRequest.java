/*
 * Fetches account information for the given username and hands the caller the object field of an
 * AccountResponse. Unlike the delete requests, it forwards upload progress to the caller. A
 * transport failure reaches the caller as the message plus a fresh ApiException, not the error
 * that post produced. A reply that cannot be parsed or carries a non-success code is reported
 * through onFailure.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.AccountResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

//获取账户信息
public class GetAccountRequest extends ApiClient{
    public String username;


    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();

        request.action = App.getInstance().getString(R.string.getaccount);
        request.data = JsonUtils.toJson(this);


        return post(request, new RequestCallback() {
            @Override
            public void onFailure(String message, ApiException error) {

                // The error from post is not passed on; the caller only gets the message and a
                // new, argument-less ApiException.
                callback.onFailure(message,  new ApiException());
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Progress is relayed as is, so the caller's onProgress must handle the byte
                // counts post reports.
                callback.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(Object data) {
                String json = (String) data;

                AccountResponse response = JsonUtils.fromJson(json, AccountResponse.class);

                if (response == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (response.code == SUCCESS) {
                    // Only response.object reaches the caller once the code matches SUCCESS. The
                    // code, message and the rest of the reply are dropped.
                    callback.onSuccess(response.object);
                } else {
                    callback.onFailure(response.message, new ApiException());
                }

            }
        });
    }
}
