/*
 * Reports a user's channel id, device type and dealer flag to the server action named by the
 * setuserbaiduid string resource. action serializes the public fields, posts them, and the inner
 * callback parses the reply and picks onSuccess or onFailure on the caller's callback. Its if/else
 * chain gives the same outcome per reply as the early-return style of its sibling requests.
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

public class SetUserBaiduIdReuqest extends ApiClient
{
	public String username;
	public String channelid;
	/**
	 * Primitive fields default to 0 and false, so toJson(this) sees those values if the caller
	 * never sets them.
	 */
	public int device_type;
	public boolean isdealer;
	
    public RequestHandle action(final RequestCallback callback)
    {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.setuserbaiduid);
        request.data = JsonUtils.toJson(this);
        return post(request, new RequestCallback() {

            // These methods carry no @Override, so a mistyped signature here would quietly become
            // a new method and the reply would never reach the caller.
            public void onSuccess(Object obj)
            {
                CustomResponse response = JsonUtils.fromJson((String)obj, CustomResponse.class);
                // The three branches are exclusive: a parse failure, the success code, or the
                // server's own failure message.
                if(response == null)
                {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                } else
                // 12000 is the server's success code
                if(response.code == SUCCESS)
                {
                    callback.onSuccess("");
                } else
                {
                    callback.onFailure(response.message, new ApiException());
                    return;
                }
            }

            // Upload progress is not passed on to the caller.
            public void onProgress(long bytesWritten, long totalSize)
            {
            }

            public void onFailure(String errorReason, ApiException error)
            {
                callback.onFailure(errorReason, error);
            }
        });
    }
}
