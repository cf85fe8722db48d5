/*
 * Changes a password under the resetpass action, sending username, password and newpassword as the
 * payload. The reply is parsed as a CustomResponse, and only its code and message are used, so
 * success reports an empty string.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.CustomResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

/**
 * 重置密码
 */
public class ResetPassRequest extends ApiClient {
    public String username;
    public String password;
    public String newpassword;

    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.resetpass);
        request.data = JsonUtils.toJson(this);

        return this.post(request, new RequestCallback() {
            @Override
            public void onFailure(String message, ApiException e) {
                callback.onFailure(message, e);
            }

            @Override
            public void onSuccess(Object result) {
                // The cast assumes the client hands over a String body.
                CustomResponse response = JsonUtils.fromJson((String) result, CustomResponse.class);

                // A null parse gives the parse-error text; a non-SUCCESS code gives the server
                // message.
                if (response == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (response.code == SUCCESS) {
                    // No data comes back on success; the empty string is only a signal.
                    callback.onSuccess("");
                } else {
                    callback.onFailure(response.message, new ApiException());
                }
            }

            // Progress is not forwarded.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }
        });

    }
}
