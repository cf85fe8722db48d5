/*
 * Sends user feedback text and a mobile number to the server under an action name read from
 * resources. This object itself is the JSON payload, so the three public fields are what the
 * server receives. The reply is parsed as a CustomResponse and reduced to a plain success or
 * failure for the caller. Transport errors keep the original exception, and a server-side
 * rejection carries the server's message.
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

public class FeedbackRequest extends ApiClient
{

    public String username;//当前登陆用户
    public String FeedBack;//反馈内容
    public String Mobile;//手机号




    public RequestHandle action(final RequestCallback callback)
    {

        ApiRequest request = new ApiRequest();

        request.action = App.getInstance().getString(R.string.feedback);
        request.data = JsonUtils.toJson(this);


        // Transport failures go on unchanged, with the error that post supplied. onProgress is
        // left empty, so upload progress never reaches the caller.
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
            }

            @Override
            public void onSuccess(Object data)
            {
                String json = (String) data;

                CustomResponse response = JsonUtils.fromJson(json, CustomResponse.class);

                // fromJson returning null is the only parse-failure signal checked here. The
                // caller then sees the localized parse-error string.
                if (response == null)
                {
                    callback.onFailure(App.getInstance().getString(R.string.toast_data_parseError), new ApiException());
                }
                else if (response.code == SUCCESS)
                {
                    // Feedback needs no result, so success carries an empty string that callers
                    // should not read meaning into.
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
