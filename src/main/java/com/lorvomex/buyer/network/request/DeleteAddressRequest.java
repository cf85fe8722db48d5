/*
 * Deletes one address on the server. action puts a string-resource action name and this object,
 * serialized to JSON, into an ApiRequest, then sends it with the inherited post. The inner
 * callback gives the caller's callback exactly one outcome: transport failures pass straight
 * through, and an unreadable reply or a non-success code becomes onFailure. Only a SUCCESS code
 * yields onSuccess, which carries an empty string.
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

//删除地址
public class DeleteAddressRequest extends ApiClient{
    public String username;
    /**
     * Holds Java's default 0 until set, and it is serialized like the other fields.
     */
    public long Id;


    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();

        request.action = App.getInstance().getString(R.string.deleteaddress);
        request.data = JsonUtils.toJson(this);


        // Returns the RequestHandle from post so the caller can cancel the request. callback is
        // used without a null check, so it must not be null.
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

                CustomResponse response = JsonUtils.fromJson(json, CustomResponse.class);

                if (response == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (response.code == SUCCESS) {
                    callback.onSuccess("");
                } else {
                    callback.onFailure(response.message, new ApiException());
                }

            }
        });
    }
}
