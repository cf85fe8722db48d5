/*
 * Places an order. The public fields, including the item list, are serialized by JsonUtils into
 * the request data and posted under the addorder action with the default timeout. The reply is
 * parsed as AddOrderResponse. A SUCCESS code hands its object to the caller, and any other code or
 * an unparsed reply goes to onFailure.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.AddOrderRequestItemEntity;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.AddOrderResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;

public class AddOrderRequest extends ApiClient {
		public String username;
		public int PaymentType;
	    public String UserRemark;
	    public String SpecifyDeliveryTime;
	    public long DealerId;
	    public String DealerName;

		public long UserAddressId;
	    public String UserCall;
	    public String Position;
	    public String CashCode;

	public ArrayList<AddOrderRequestItemEntity> dtOrderItem;

	/**
	 * Returns the handle from post so the caller can cancel the request.
	 */
	public RequestHandle action(final RequestCallback callback)  {
		ApiRequest request= new ApiRequest();
	    request.action = App.getInstance().getString(R.string.addorder);
        // Serializes this whole object, so every public field here shapes the payload.
        request.data = JsonUtils.toJson(this);

        return post(request, new RequestCallback() {
            @Override
            public void onSuccess(Object t) {
                String response = (String) t;
                AddOrderResponse addOrderResponse = JsonUtils.fromJson(response, AddOrderResponse.class);
                // A null parse result is reported with the parse-error text. A server code other
                // than SUCCESS passes the server's message. Both cases use a bare ApiException of
                // type 0.
                if(addOrderResponse == null)
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                else if(addOrderResponse.code == SUCCESS)
                    callback.onSuccess(addOrderResponse.object);
                else
                    callback.onFailure(addOrderResponse.message, new ApiException());

            }

            @Override
            public void onFailure(String strMsg, ApiException e) {
                // Network and HTTP failures pass straight through with the message already built
                // by the response handler.
                callback.onFailure(strMsg, e);
            }

            // Progress is dropped, so the caller's onProgress is never called for this request.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {

            }
        });
	}
}
