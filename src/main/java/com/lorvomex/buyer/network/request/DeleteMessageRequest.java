/*
 * Asks the server to delete a batch of messages. The username and a list of ids are serialized
 * together with JsonUtils into the data of an ApiRequest, and post sends it. The anonymous
 * callback decodes the reply as a CustomResponse and only reports whether the deletion went
 * through. The caller gets an empty string on success or a message on failure, and progress
 * updates are dropped.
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

//删除消息
public class DeleteMessageRequest extends ApiClient{
    public String username;
    /**
     * Several ids travel in one request. Nothing here checks the list for null or emptiness before
     * it is serialized.
     */
    public ArrayList<Long> id;


    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();

        request.action = App.getInstance().getString(R.string.deletemessage);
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

                CustomResponse response = JsonUtils.fromJson(json, CustomResponse.class);

                // A null from fromJson means the body could not be read as a CustomResponse. That
                // case is reported with the localized parse-error text, not the raw body.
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
