/*
 * Logs a user in under the login action, serializing username, password and isdealer into the
 * request data. The wrapper parses the reply as a UserInfoResponse, returns its object on success,
 * and relays progress to the caller.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.UserInfoResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

/**
 * 登陆
 */
public class LoginRequest extends ApiClient {
    public String username;
    public String password;
    /**
     * Defaults to false, so a login sends false for this flag unless the caller sets it.
     */
    public boolean isdealer = false;

    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.login);
        request.data = JsonUtils.toJson(this);


        return this.post(request, new RequestCallback() {
            @Override
            public void onFailure(String message, ApiException e) {
                callback.onFailure(message, e);
            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast to String; a non-string result throws here.
                UserInfoResponse loginResponse = JsonUtils.fromJson((String) result, UserInfoResponse.class);

                if (loginResponse == null) {
                    // This branch uses the json_parser_failed string, not the
                    // toast_data_parseError text used by the other requests, so the two failure
                    // messages can differ.
                    callback.onFailure(App.getInstance().getString(R.string.json_parser_failed), new ApiException());
                } else if (loginResponse.code == SUCCESS) {
                    // Only a code equal to SUCCESS counts; any other code falls to the next branch
                    // with the server's message.
                    callback.onSuccess(loginResponse.object);
                } else {
                    callback.onFailure(loginResponse.message, new ApiException());
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Progress passes straight through to the caller's callback.
                callback.onProgress(bytesWritten, totalSize);
            }
        });

    }
}
