/*
 * Fetches payment configuration for a username, parsed as a PayConfigResponse, and passes its
 * object field to the caller. This object is serialized and posted under an action from resources.
 * The reply is checked first for a failed parse, then for a code equal to the inherited SUCCESS
 * value. Progress and transport failures both reach the caller unchanged.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.PayConfigResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class GetConfigRequest extends ApiClient
{
    /**
     * The entire request payload; leaving it unset sends whatever JsonUtils produces for a null
     * String.
     */
    public String username;

    public RequestHandle action(final RequestCallback callback)
    {

        ApiRequest request = new ApiRequest();

        request.action = App.getInstance().getString(R.string.getconfig);
        request.data = JsonUtils.toJson(this);


        return post(request, new RequestCallback()
        {
            @Override
            public void onFailure(String message, ApiException error)
            {
                callback.onFailure(message, error);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                // Forwarded progress means the caller's callback gets both byte counts from post;
                // its own onProgress decides what to do with them.
                callback.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(Object data)
            {
                String json = (String) data;

                PayConfigResponse response = JsonUtils.fromJson(json, PayConfigResponse.class);

                if (response == null)
                {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                }
                else if (response.code == SUCCESS)
                {
                    // The caller must cast the delivered Object to the type of PayConfigResponse's
                    // object field.
                    callback.onSuccess(response.object);
                }
                else
                {
                    // A non-success code hands back the server's message with an argument-less
                    // ApiException, so the caller can show the message but has no exception
                    // detail.
                    callback.onFailure(response.message, new ApiException());
                }

            }
        });
    }
}
