/*
 * Saves a delivery address for a user through the updateuseraddress action. Every public field,
 * from coordinates and region names to the recipient, phone number and default flag, is serialized
 * into the request body by toJson(this). The reply is parsed as a CustomResponse and reported as
 * an empty-string success or a failure.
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

public class UpdateUserAddressRequest extends ApiClient {
	
	public String username;
	/**
	 * Longitude, latitude, AreaId, Id and IsDefault are primitives, so unset ones are serialized
	 * as 0 or false, never null.
	 */
	public double Longitude;
	public double latitude;
	public String ProvinceName;
	public String CityName;
	public String AreaName;
	public int AreaId;
	public String Address;
	public String HouseNumber;
	public String ShipTo;
	/**
	 * Id is sent with the other fields and is compared by the server, not by this class.
	 */
	public long Id;
	public boolean IsDefault;
	public String Mobile;
	

	public RequestHandle action(final RequestCallback callback) {
		ApiRequest request = new ApiRequest();
		request.action = App.getInstance().getString(R.string.updateuseraddress);
		// All thirteen fields are captured here, so they must be filled before calling action.
		request.data = JsonUtils.toJson(this);
		return post(request, new RequestCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				CustomResponse response = JsonUtils.fromJson((String) obj, CustomResponse.class);
				if (response == null) {
					// A reply that cannot be parsed is reported with the localized parse-error
					// message.
					callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
					return;
				}
				
				// 12000 is the server's success code
				if (response.code == SUCCESS) {
					callback.onSuccess("");
					return;
				}
				// Non-success codes pass the server's message to the caller.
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
