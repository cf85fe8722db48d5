/*
 * Confirms receipt of an order by posting username and Id under the confirmreceipt action with the
 * default timeout. The reply is parsed as CustomResponse. SUCCESS yields an empty string, and a
 * null parse or any other code calls onFailure.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.CustomResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class ConfirmReceiptRequest extends ApiClient {

		public String username;
	    public String Id;


	public RequestHandle action(final RequestCallback callback)  {
		ApiRequest request= new ApiRequest();
	    request.action = App.getInstance().getString(R.string.confirmreceipt);
        // Both public fields form the serialized request data.
        request.data = JsonUtils.toJson(this);

        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object t) {
                String response = (String) t;
                CustomResponse customResponse = JsonUtils.fromJson(response, CustomResponse.class);
                // A null parse result gives the parse-error text; a non-SUCCESS code gives the
                // server's message, each with a bare ApiException of type 0.
                if(customResponse == null)
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                else if(customResponse.code == SUCCESS)
                    callback.onSuccess("");
                else
                    callback.onFailure(customResponse.message, new ApiException());

            }

            @Override
            public void onFailure(String strMsg, ApiException e) {
                callback.onFailure(strMsg, e);
            }

            // Progress is dropped for this request.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {

            }
        });
	}
}
