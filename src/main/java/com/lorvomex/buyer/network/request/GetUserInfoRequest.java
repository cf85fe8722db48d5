/*
 * Loads a user's profile under the getuserinfo action. The username field is serialized into the
 * ApiRequest data and posted by the inherited client. The wrapper callback parses the reply as a
 * UserInfoResponse and returns its object on success. It reports failure for an unparsable body or
 * a non-SUCCESS code, and unlike several sibling requests it relays progress.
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
 * 获取用户信息
 */
public class GetUserInfoRequest extends ApiClient {
    public String username;

    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getuserinfo);
        request.data = JsonUtils.toJson(this);

        return this.post(request, new RequestCallback() {
            @Override
            public void onFailure(String message, ApiException e) {
                callback.onFailure(message, e);
            }

            @Override
            public void onSuccess(Object result) {
                // The result must be a String, or this cast throws before any callback runs.
                UserInfoResponse userInfoListResponse = JsonUtils.fromJson((String) result, UserInfoResponse.class);

                // Null parse gives the parse-error text; a SUCCESS code gives the user object; any
                // other code gives the server's message.
                if (userInfoListResponse == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (userInfoListResponse.code == SUCCESS) {
                    callback.onSuccess(userInfoListResponse.object);
                } else {
                    callback.onFailure(userInfoListResponse.message, new ApiException());
                }

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Progress is forwarded unchanged, so callers can track the transfer.
                callback.onProgress(bytesWritten, totalSize);
            }
        });

    }
}
