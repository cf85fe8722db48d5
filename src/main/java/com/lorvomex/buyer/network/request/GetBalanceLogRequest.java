/*
 * Requests one page of balance history for a user, with the page position and size in CurrentPage
 * and PageSize. The request object is serialized as the payload and posted under a resource-named
 * action. The reply is parsed as a BalanceLogResponse. On success the whole response is handed
 * over, not a single field.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.BalanceLogResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

//余额详情
public class GetBalanceLogRequest extends ApiClient{
    public String username;
    /**
     * Both paging ints default to 0 when a caller does not set them, and that 0 is sent unchanged;
     * nothing here validates the range.
     */
    public int CurrentPage;
    public int PageSize;

    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();

        request.action = App.getInstance().getString(R.string.getblancelog);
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

                BalanceLogResponse response = JsonUtils.fromJson(json, BalanceLogResponse.class);

                if (response == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (response.code == SUCCESS) {
                    // The full BalanceLogResponse goes to onSuccess. The caller can therefore read
                    // any of its fields, code and message included, and must cast the Object
                    // accordingly.
                    callback.onSuccess(response);
                } else {
                    // A non-success code reports the server's message with a fresh ApiException,
                    // so failures carry no HTTP details.
                    callback.onFailure(response.message,  new ApiException());
                }

            }
        });
    }
}
