/*
 * Uploads a new profile image for a user through the updateusericon action. The file is attached
 * to the ApiRequest next to the serialized username, then posted. On the success code the caller
 * receives the response's object field, not an empty string as in the other requests here.
 */
package com.lorvomex.buyer.network.request;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.UserIconResponse;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.RequestHandle;

import java.io.File;

public class UpdateUserIconRequest extends ApiClient {
	
	public String username;

	/**
	 * The file is passed per call, not stored as a field, so toJson(this) serializes only
	 * username.
	 */
	public RequestHandle action(File file, final RequestCallback callback) {
		ApiRequest request = new ApiRequest();
		request.action = App.getInstance().getString(R.string.updateusericon);
		request.data = JsonUtils.toJson(this);
		// The file is attached under the part name UserIcon, separate from the JSON data.
		request.addFile("UserIcon", file);
		return post(request, new RequestCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				UserIconResponse response = JsonUtils.fromJson((String) obj, UserIconResponse.class);
				if (response == null) {
					callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
					return;
				}
				
				// 12000 is the server's success code
				if (response.code == SUCCESS) {
					// The caller gets response.object and casts it to whatever type
					// UserIconResponse declares.
					callback.onSuccess(response.object);
					return;
				}
				// Other codes become a failure carrying the server's message.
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
