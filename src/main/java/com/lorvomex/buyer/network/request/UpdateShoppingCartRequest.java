/*
 * Changes the quantity of one cart entry through the updateshoppingcart action and hands the
 * parsed UpdateCartResponse to the caller. Unlike the plain requests here, two server codes count
 * as success, so the caller receives the full response object and must read its code itself.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.UpdateCartResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

public class UpdateShoppingCartRequest extends ApiClient {
	
	/**
	 * Code the server returns when stock cannot cover the request; it is compared against
	 * response.code below.
	 */
	public static final int StockError = 12002;
	
	public String username;
	/**
	 * id picks the cart entry and num is the quantity sent; both are serialized with username.
	 */
	public long id;
	public int num;

	public RequestHandle action(final RequestCallback callback) {
		ApiRequest request = new ApiRequest();
		request.action = App.getInstance().getString(R.string.updateshoppingcart);
		request.data = JsonUtils.toJson(this);
		return post(request, new RequestCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				UpdateCartResponse response = JsonUtils.fromJson((String) obj, UpdateCartResponse.class);
				if (response == null) {
					callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
					return;
				}
				
				// a stock error still delivers the response to the caller
				if (response.code == SUCCESS || response.code == StockError) {
					// The caller gets the response, not an empty string, and tells the two cases
					// apart by checking response.code against StockError.
					callback.onSuccess(response);
					return;
				}
				// Every other code, such as a general server error, becomes a failure carrying the
				// server's message.
				callback.onFailure(response.message, new ApiException());
				return;
				
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
			}
			
			@Override
			public void onFailure(String errorReason, ApiException error) {
				callback.onFailure(errorReason, error);
			}
		});
	}
	
}
