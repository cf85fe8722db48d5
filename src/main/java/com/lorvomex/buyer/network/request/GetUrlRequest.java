/*
 * Asks the server for configuration under the geturl action. It builds the ApiRequest the same way
 * as the other request classes, but passes an explicit URL to post instead of using the overload
 * without one. The reply is parsed as a ConfigResponse, and its object is returned on success.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.ConfigResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

/**
 * 获取服务器url
 */
public class GetUrlRequest extends ApiClient {
    public String username;

    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.geturl);
        request.data = JsonUtils.toJson(this);

        return this.post(String.format("http://%s%s",
                App.getInstance().serverValue,
                App.getInstance().getString(R.string.server_path)
        ), request, new RequestCallback() {
            @Override
            public void onFailure(String message, ApiException e) {
                callback.onFailure(message, e);
            }

            @Override
            public void onSuccess(Object result) {
                ConfigResponse response = JsonUtils.fromJson((String) result, ConfigResponse.class);

                // Null means the body did not parse into a ConfigResponse; a non-SUCCESS code
                // forwards the server message instead.
                if (response == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (response.code == SUCCESS) {
                    callback.onSuccess(response.object);
                } else {
                    callback.onFailure(response.message, new ApiException());
                }

            }

            // Progress events stop here and are not passed to the caller.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }
        });

    }
}
