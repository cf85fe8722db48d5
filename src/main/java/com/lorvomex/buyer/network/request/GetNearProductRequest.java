/*
 * Searches for products near a location, optionally narrowed by dealer, hot keyword, brand and a
 * list of product attribute values, with a sort choice. All of these public fields are serialized
 * into the request data when action() runs. The reply is parsed as a ProductListResponse, and the
 * whole response reaches the caller on SUCCESS. Parse failures and non-success codes are reported
 * through onFailure with a fresh ApiException.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.ProductAttributeValueEntity;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.ProductListResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;

public class GetNearProductRequest extends ApiClient {
    public String username;
    /**
     * Boxed types such as DealerId, BrandId and the sort Integer can stay null when unset, unlike
     * the primitive page, size and coordinate fields, which default to 0.
     */
    public Long DealerId;
    /**
     * CurrentPage is a long here while PageSize is an int.
     */
    public long CurrentPage;
    public int PageSize;
    public double Longitude;
    public double Latitude;
    public String HotKeyword;
    public Long BrandId;
    /**
     * The list itself is serialized as part of this object, so its entries must be ready before
     * action() is called.
     */
    public ArrayList<ProductAttributeValueEntity> LstProductAttributeValue;
    public Integer NearBartenderSearchOrderBy;

    public RequestHandle action(final RequestCallback callback) {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getnearproduct);
        request.data = JsonUtils.toJson(this);
        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                ProductListResponse data = JsonUtils.fromJson((String) response, ProductListResponse.class);
                if (data == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else {
                    if (data.code == SUCCESS) {
                        // The whole ProductListResponse is delivered rather than a single field.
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
