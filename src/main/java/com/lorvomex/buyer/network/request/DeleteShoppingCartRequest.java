/*
 * Removes one or more cart entries for a user. action takes the server operation's name from a
 * string resource, serializes this object as the payload and posts it. The inner callback turns
 * the text reply into a CustomResponse and maps it to one call on the caller's callback. No data
 * comes back beyond success or failure.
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

import java.util.ArrayList;

//删除购物车
public class DeleteShoppingCartRequest extends ApiClient{
    public String username;
    /**
     * The whole list goes in a single request, so deleting three entries means three ids here, not
     * three calls.
     */
    public ArrayList<Long> cartid;


    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();

        request.action = App.getInstance().getString(R.string.deleteshoppingcart);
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
                // The cast assumes post delivers the body as a String. Any other type would throw
                // ClassCastException here instead of reaching onFailure.
                String json = (String) data;

                CustomResponse response = JsonUtils.fromJson(json, CustomResponse.class);

                if (response == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (response.code == SUCCESS) {
                    callback.onSuccess("");
                } else {
                    // A readable reply whose code is not SUCCESS passes on the server's own
                    // message. It is paired with an ApiException built with no arguments.
                    callback.onFailure(response.message, new ApiException());
                }

            }
        });
    }
}
