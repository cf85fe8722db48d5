/*
 * Requests one page of a user's messages, with PageSize and CurrentPage sent alongside the
 * username in the serialized payload. The reply is parsed as a MessageResponse. When its code
 * equals the inherited SUCCESS constant, the whole response object goes to the caller, so any
 * fields on it beyond the list remain reachable. Unlike most of its sibling requests, this wrapper
 * forwards progress to the caller.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.MessageResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class GetMessageRequest extends ApiClient {
    public String username;
    /**
     * Both paging fields are primitives and default to 0 when they are not assigned.
     */
    public int PageSize;
    public int CurrentPage;

    public RequestHandle action(final RequestCallback callback) {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getmessage);
        request.data = JsonUtils.toJson(this);
        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                MessageResponse data = JsonUtils.fromJson((String) response, MessageResponse.class);
                if (data == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else {
                    if (data.code == SUCCESS) {
                        // The caller receives the full MessageResponse, not a sub-field, and must
                        // cast the Object accordingly.
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(data.message, new ApiException());
                    }
                }
            }

            @Override
            public void onProgress(long current, long total) {
                // The caller's onProgress gets the same current and total values that ApiClient
                // reports.
                callback.onProgress(current, total);
            }

            @Override
            public void onFailure(String message, ApiException e) {
                callback.onFailure(message, e);
            }
        });
    }
}
