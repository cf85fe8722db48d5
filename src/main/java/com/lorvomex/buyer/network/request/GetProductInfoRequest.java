/*
 * Loads the detail of one product, identified by productid, for a given dealer and user position.
 * action() serializes the fields, posts them under the getproductinfo action and parses the String
 * reply as a ProductDetailResponse. On a SUCCESS code the caller gets data.object only. Otherwise
 * the caller gets the server message, or the localized parse-error text when parsing returns null.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.ProductDetailResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class GetProductInfoRequest extends ApiClient {
    public String username;
    /**
     * The coordinates are nullable Doubles, so they may be left unset, while DealerId is a
     * primitive long that defaults to 0.
     */
    public Double Latitude;
    public Double Longitude;
    public long DealerId;
    /**
     * The product id field is lower-case and a String, unlike the other id fields in these
     * requests, which are numeric.
     */
    public String productid;

    public RequestHandle action(final RequestCallback callback) {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getproductinfo);
        request.data = JsonUtils.toJson(this);
        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                ProductDetailResponse data = JsonUtils.fromJson((String) response, ProductDetailResponse.class);
                if (data == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else {
                    if (data.code == SUCCESS) {
                        // Delivers the product detail object, not the enclosing response.
                        callback.onSuccess(data.object);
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
