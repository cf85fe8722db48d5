/*
 * Lists a user's in-progress orders page by page. Unlike the finished-order request, it sends no
 * state field, only username, PageSize and CurrentPage. The reply is parsed into the shared
 * OrderListResponse type. A SUCCESS code yields the whole response, any other code yields the
 * server message, and an unparseable body yields the localized parse-error string. Transfer
 * progress is ignored.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.OrderListResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class GetMyProcessOrderRequest extends ApiClient {
    public String username;
    public int PageSize;
    /**
     * Both paging values are primitive ints that default to 0.
     */
    public int CurrentPage;

    public RequestHandle action(final RequestCallback callback) {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getmyprocessorder);
        request.data = JsonUtils.toJson(this);
        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // The cast assumes post delivers the body as a String; fromJson returning null is
                // handled on the next line.
                OrderListResponse data = JsonUtils.fromJson((String) response, OrderListResponse.class);
                if (data == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else {
                    if (data.code == SUCCESS) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(data.message, new ApiException());
                    }
                }
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onFailure(String message, ApiException e) {
                callback.onFailure(message, e);
            }
        });
    }
}
