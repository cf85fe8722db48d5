/*
 * Registers a new account under the register action. All six public fields are turned into the
 * JSON payload and posted through the inherited client. The reply is parsed as a UserInfoResponse,
 * its object is returned on success, and progress is relayed to the caller.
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
 * 注册
 */
public class RegisterRequest extends ApiClient {
    public String username;
    public String Code;
    public String password;
    public String MachineCode;
    /**
     * This is an int, so an unassigned value sends 0.
     */
    public int IsBuyer;
    /**
     * Can stay null; this class does not check it before sending.
     */
    public String referee;

    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.register);
        request.data = JsonUtils.toJson(this);


        return this.post(request, new RequestCallback() {
            @Override
            public void onFailure(String message, ApiException e) {
                callback.onFailure(message, e);
            }

            @Override
            public void onSuccess(Object result) {
                // The cast requires a String body from the client.
                UserInfoResponse registerResponse = JsonUtils.fromJson((String) result, UserInfoResponse.class);

                // A null parse gives the parse-error text; any code other than SUCCESS passes the
                // server message through.
                if (registerResponse == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (registerResponse.code == SUCCESS) {
                    callback.onSuccess(registerResponse.object);
                } else {
                    callback.onFailure(registerResponse.message, new ApiException());
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Progress is forwarded unchanged, as in the login and user-info requests.
                callback.onProgress(bytesWritten, totalSize);
            }
        });

    }
}
