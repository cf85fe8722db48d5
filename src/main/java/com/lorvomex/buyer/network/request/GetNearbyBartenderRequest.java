/*
 * Searches for nearby bartenders around a location, filtered by the optional brand, keyword and
 * product attribute values and ordered by the given sort value. The public fields become the JSON
 * request data at call time and are posted under the getnearbybartender action. The reply is
 * parsed as a BartenderResponse, and on SUCCESS the whole response is passed on. A null parse
 * result or any other code becomes an onFailure call instead.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.ProductAttributeValueEntity;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.BartenderResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;

public class GetNearbyBartenderRequest extends ApiClient {
    public String username;
    /**
     * The coordinates are boxed Doubles here, so they can be left null, whereas
     * GetNearProductRequest uses primitive doubles that default to 0.0.
     */
    public Double Longitude;
    public Double Latitude;
    /**
     * The paging fields are primitive ints and default to 0.
     */
    public int PageSize;
    public int CurrentPage;
    public Long BrandId;//(Optional) is long, 品牌ID
    public String HotKeyword;//(Optional) is string, 热点关键词
    /**
     * The attribute-value filter list is serialized together with the request, so it must be
     * filled in before action() runs.
     */
    public ArrayList<ProductAttributeValueEntity> LstProductAttributeValue;
    /**
     * The sort choice is a nullable Integer, so leaving it unset is distinct from sending 0.
     */
    public Integer NearBartenderSearchOrderBy;

    public RequestHandle action(final RequestCallback callback) {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getnearbybartender);
        request.data = JsonUtils.toJson(this);
        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                BartenderResponse data = JsonUtils.fromJson((String) response, BartenderResponse.class);
                if (data == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else {
                    if (data.code == SUCCESS) {
                        // The caller receives the full BartenderResponse and must cast it.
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
