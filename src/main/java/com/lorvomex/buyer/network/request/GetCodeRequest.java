/*
 * Asks the server for a verification code tied to a username, with type sent alongside it. The
 * code itself is never returned: success only reports an empty string. Progress is forwarded to
 * the caller, unlike most delete requests. As with its siblings, the reply is parsed as a
 * CustomResponse and the result is either onSuccess or onFailure with a message.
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

//获取验证码
public class GetCodeRequest extends ApiClient{
    public String username;
    /**
     * Sent as is; nothing here restricts its range, and left unset it is 0.
     */
    public int type;


    public RequestHandle action(final RequestCallback callback)
    {

        ApiRequest request = new ApiRequest();

        // The fully qualified R class is the same one imported above, so this reads the getcode
        // string from the app's resources.
        request.action = App.getInstance().getString(com.lorvomex.buyer.R.string.getcode);
        request.data = JsonUtils.toJson(this);


        return post(request, new RequestCallback()
        {
            @Override
            public void onFailure(String message, ApiException error)
            {
                callback.onFailure(message, error);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                // Relayed unchanged, so the caller can track the upload of this small payload.
                callback.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(Object data)
            {
                String json = (String) data;

                CustomResponse response = JsonUtils.fromJson(json, CustomResponse.class);

                if (response == null)
                {
                    callback.onFailure(App.getInstance().getString(com.lorvomex.buyer.R.string.toast_data_parseError), new ApiException());
                }
                else if (response.code == SUCCESS)
                {
                    // Only an empty string arrives on success. Any code the server generates is
                    // not exposed to the app through this call.
                    callback.onSuccess("");
                }
                else
                {
                    callback.onFailure(response.message, new ApiException());
                }

            }
        });
    }
}
