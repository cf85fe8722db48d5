/*
 * Fetches a page of recommendation profit data under the myrecommendprofit action. username and
 * the paging fields are serialized as the payload and posted through the inherited client. The
 * reply is parsed as a MyRecommendProfitResposne, and its object is handed back on success.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.MyRecommendProfitResposne;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

/**
 * 查询我的推荐
 */
public class MyRecommendProfitRequest extends ApiClient {
    public String username;

    /**
     * Paging values are sent as set; unassigned, both are 0. PageSize is a long while CurrentPage
     * is an int.
     */
    public int CurrentPage;
    public long PageSize;

    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.myrecommendprofit);
        request.data = JsonUtils.toJson(this);

        return this.post(request, new RequestCallback() {
            @Override
            public void onFailure(String message, ApiException e) {
                callback.onFailure(message, e);
            }

            @Override
            public void onSuccess(Object result) {
                // The cast assumes a String body from the client.
                MyRecommendProfitResposne response = JsonUtils.fromJson((String) result, MyRecommendProfitResposne.class);

                // A null parse gives the parse-error text; a non-SUCCESS code gives the server
                // message.
                if (response == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (response.code == SUCCESS) {
                    callback.onSuccess(response.object);
                } else {
                    callback.onFailure(response.message, new ApiException());
                }

            }

            // Progress is dropped, so the caller's onProgress is never called.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }
        });

    }
}
