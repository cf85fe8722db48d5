/*
 * Updates a user's profile through the updateuser action, using the public fields as the
 * serialized body. The reply is parsed as a CustomResponse and reported as an empty-string success
 * or a failure, in the same way as the sibling requests. Only the fields the caller fills differ
 * from their defaults.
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

public class UpdateUserRequest extends ApiClient {
	
	public String username;
	public String UserIcon;
	public String NickName;
	public String RealName;
	/**
	 * Gender and AreaId are boxed Integers, so they can be left null, unlike an int, which would
	 * default to 0.
	 */
	public Integer Gender;
	public String Mobile;
	public String Email;
	/**
	 * Birthday is a String, so its format is whatever the caller provides.
	 */
	public String Birthday;
	public Integer AreaId;
	public String AreaName;
	public String CityName;
	public String ProvinceName;
	

	public RequestHandle action(final RequestCallback callback) {
		ApiRequest request = new ApiRequest();
		request.action = App.getInstance().getString(R.string.updateuser);
		// The fields are read here, so set every one being changed before calling action.
		request.data = JsonUtils.toJson(this);
		return post(request, new RequestCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				CustomResponse response = JsonUtils.fromJson((String) obj, CustomResponse.class);
				if (response == null) {
					// An unparseable reply produces the localized parse-error failure.
					callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
					return;
				}
				
				// 12000 is the server's success code
				if (response.code == SUCCESS) {
					callback.onSuccess("");
					return;
				}
				// The server's message is used as the failure reason.
				callback.onFailure(response.message, new ApiException());
				return;
				
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
			}
			
			@Override
			public void onFailure(String errorReason, ApiException error) {
				// Transport errors reach the caller unchanged.
				callback.onFailure(errorReason, error);
			}
		});
	}
	
}
