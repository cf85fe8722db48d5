/*
 * Fetches brand hot-key data for a username and passes the object field of a BrandHotkeyResponse
 * to the caller. Like the other requests here, it sends this object as JSON through post. The
 * reply is classified three ways: a transport failure, a null parse, or a response code compared
 * against SUCCESS. Upload progress is not relayed.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.BrandHotkeyResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class GetBrandHotkeyRequest extends ApiClient
{
    /**
     * The only request field, so the payload is just this username; if it is null, what is sent
     * depends on JsonUtils.
     */
    public String username;

    /**
     * Creates a new ApiRequest on each call, so reusing one GetBrandHotkeyRequest for several
     * calls sends whatever username it holds at that time.
     */
    public RequestHandle action(final RequestCallback callback)
    {

        ApiRequest request = new ApiRequest();

        request.action = App.getInstance().getString(R.string.getbrandhotkey);
        request.data = JsonUtils.toJson(this);


        return post(request, new RequestCallback()
        {
            @Override
            public void onFailure(String message, ApiException error)
            {
                callback.onFailure(message, error);
            }

            // Left empty, so callers never see progress for this request even if they implement
            // onProgress.
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
            }

            @Override
            public void onSuccess(Object data)
            {
                String json = (String) data;

                BrandHotkeyResponse response = JsonUtils.fromJson(json, BrandHotkeyResponse.class);

                if (response == null)
                {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                }
                else if (response.code == SUCCESS)
                {
                    // Success delivers response.object; a reply whose code differs from SUCCESS
                    // goes to the else branch with the server's message instead.
                    callback.onSuccess(response.object);
                }
                else
                {
                    callback.onFailure(response.message, new ApiException());
                }

            }
        });
    }
}
