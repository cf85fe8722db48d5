/*
 * Looks up a delivery address for a user and returns the address data from the reply. The fields
 * here become the JSON payload, the action name comes from a string resource, and post carries
 * both to the server. The callback chain parses the reply as an AddressResponse. It splits the
 * outcome into onSuccess with response.object or onFailure with a message.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.AddressResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

//获取收货地址
public class GetAddressRequest extends ApiClient{
    public String username;
    /**
     * Typed int here, while the delete-address request uses long. If never set, 0 is sent.
     */
    public int Id;


    public RequestHandle action(final RequestCallback callback) {

        ApiRequest request = new ApiRequest();

        request.action = App.getInstance().getString(R.string.getaddress);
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

                // A body that fails to parse gives null rather than an exception, which is why the
                // next check comes first.
                AddressResponse response = JsonUtils.fromJson(json, AddressResponse.class);

                if (response == null) {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else if (response.code == SUCCESS) {
                    // The caller receives response.object and must cast it to whatever type
                    // AddressResponse declares for that field.
                    callback.onSuccess(response.object);
                } else {
                    callback.onFailure(response.message, new ApiException());
                }

            }
        });
    }
}
