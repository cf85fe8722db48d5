/*
 * Submits a pay-password change to the server action named by the setpaypassword string resource
 * and reduces the reply to a plain success or failure. action serializes this object's public
 * fields into an ApiRequest, sends it with the inherited post, and the inner callback parses the
 * JSON reply before firing exactly one outer callback method.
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

public class SetPayPasswordRequest extends ApiClient {
	
	public String username;
	public String code;
	public String PayWord;

	/**
	 * Set username, code and PayWord before calling, since toJson reads them right away; the
	 * returned handle comes from post.
	 */
	public RequestHandle action(final RequestCallback callback) {
		ApiRequest request = new ApiRequest();
		request.action = App.getInstance().getString(R.string.setpaypassword);
		request.data = JsonUtils.toJson(this);
		return post(request, new RequestCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				CustomResponse response = JsonUtils.fromJson((String) obj, CustomResponse.class);
				// An unparseable reply is reported as a failure with the localized parse-error
				// text.
				if (response == null) {
					callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
					return;
				}
				
				// 12000 is the server's success code
				if (response.code == SUCCESS) {
					// Success carries an empty string, so callers get no data back.
					callback.onSuccess("");
					return;
				}
				// Any other code passes the server's message through as the failure reason.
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
