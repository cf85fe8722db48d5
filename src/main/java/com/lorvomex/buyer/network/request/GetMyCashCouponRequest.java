/*
 * Retrieves a page of the user's cash coupons and parses the reply as a VoucherResponse. The
 * payload is this object's fields serialized at call time. The reply is checked against SUCCESS,
 * and then either the whole VoucherResponse goes to the caller or a failure message is reported.
 * Progress from the transfer is ignored, and transport errors are forwarded with their original
 * exception.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.VoucherResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class GetMyCashCouponRequest extends ApiClient {
    public String username;
    public int CurrentPage;
    /**
     * PageSize is a long here while CurrentPage is an int; both default to 0 when unassigned.
     */
    public long PageSize;

    public RequestHandle action(final RequestCallback callback) {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getmycashcoupon);
        request.data = JsonUtils.toJson(this);
        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                VoucherResponse data = JsonUtils.fromJson((String) response, VoucherResponse.class);
                // Null means the String body could not be read as a VoucherResponse, and the
                // caller is given the localized parse-error text.
                if (data == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else {
                    if (data.code == SUCCESS) {
                        callback.onSuccess(data);
                    } else {
                        // A non-success code still produces a new ApiException, so callers have to
                        // rely on the message to tell server errors apart.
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
