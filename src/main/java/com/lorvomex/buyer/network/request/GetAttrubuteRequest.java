/*
 * Retrieves attribute data for a username. It serializes this object into an ApiRequest, posts it,
 * and parses the reply as an AttributeResponse. Unlike most of its siblings, success hands over
 * the rows field, not object. Progress callbacks are ignored.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.AttributeResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

//获取属性
public class GetAttrubuteRequest extends ApiClient {
    public String username;


    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getattrubute);
        request.data = JsonUtils.toJson(this);


        return post(request, new RequestCallback() {
            @Override
            public void onFailure(String message, ApiException error) {
                // The original exception from post is forwarded, so the caller can inspect the
                // transport error.
                callback.onFailure(message, error);

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {

            }

            @Override
            public void onSuccess(Object data) {
                String json = (String) data;
                AttributeResponse response = JsonUtils.fromJson(json, AttributeResponse.class);

                // Checked before reading code, since a failed parse leaves response null and
                // response.code would throw NullPointerException.
                if (response == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (response.code == SUCCESS) {

                    // Whatever AttributeResponse holds in rows is what onSuccess delivers, so
                    // callers cast to that type, not to the object type used elsewhere.
                    callback.onSuccess(response.rows);
                } else {
                    callback.onFailure(response.message, new ApiException());
                }

            }
        });
    }
}
