/*
 * Asks the server to change a user's mobile number, using the updatemobile action string and the
 * username, Mobile and Code fields as the serialized body. The reply is parsed as a CustomResponse
 * and turned into one call on the caller's callback: an empty-string success, or a failure
 * carrying either the parse-error text or the server's message.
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

public class UpdateMobileRequest extends ApiClient {
	
	public String username;
	public String Mobile;
	public String Code;

	public RequestHandle action(final RequestCallback callback) {
		ApiRequest request = new ApiRequest();
		request.action = App.getInstance().getString(R.string.updatemobile);
		// Fields are read here, so they must be filled before action is called.
		request.data = JsonUtils.toJson(this);
		return post(request, new RequestCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				CustomResponse response = JsonUtils.fromJson((String) obj, CustomResponse.class);
				if (response == null) {
					// A null parse result is treated as a failed request, not as success.
					callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
					return;
				}
				
				// 12000 is the server's success code
				if (response.code == SUCCESS) {
					callback.onSuccess("");
					return;
				}
				// The server's message becomes the failure reason shown to the caller.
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
