/*
 * Sends the app's API calls through one AsyncHttpClient held by each instance. Each get or post
 * sets the timeout, builds the server URL from App and the server_path resource, and turns the
 * ApiRequest into form parameters. It then hands over a response handler that reports back through
 * the given RequestCallback. The overloads differ only in timeout, target URL and handler class.
 * Request classes extend this class, call post themselves and compare the server's reply code with
 * SUCCESS.
 */
package com.lorvomex.buyer.network.callback;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.util.JsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

public class ApiClient {
	/**
	 * Reply code that request subclasses treat as success; any other code leads to onFailure with
	 * the server's message.
	 */
	public final static int SUCCESS = 12000;
	private static final int TIMEOUT = 15 * 1000;
	/**
	 * Every method sets the timeout on this shared client before sending, so a custom timeout from
	 * one call is not left over for the next default call. Subclasses pass themselves to
	 * JsonUtils.toJson, and transient marks this field as not part of that data.
	 */
	private transient AsyncHttpClient client = new AsyncHttpClient();
	public ApiClient()
	{
		
	}
	/**
	 * Replies go to TimedGetResponseHandler, which does not forward progress.
	 */
	public RequestHandle get(ApiRequest request, int timeout, RequestCallback callback)  {
		client.setTimeout(timeout);
        String apiUrl = App.getInstance().buildApiUrl(App.getInstance().getString(R.string.server_path));
        return client.get(apiUrl, request.buildParams(), new TimedGetResponseHandler(this,request, callback));
	}
	public RequestHandle get(ApiRequest request, RequestCallback callback)  {
		client.setTimeout(TIMEOUT);
		String apiUrl = App.getInstance().buildApiUrl(App.getInstance().getString(R.string.server_path));
		return client.get(apiUrl, request.buildParams(), new GetResponseHandler(this,request, callback));
	}

	/**
	 * Replies go to TimedPostResponseHandler, which does not forward progress.
	 */
	public RequestHandle post(ApiRequest request, int timeout, RequestCallback callback)  {
		client.setTimeout(timeout);
        String apiUrl = App.getInstance().buildApiUrl(App.getInstance().getString(R.string.server_path));
        return client.post(apiUrl, request.buildParams(), new TimedPostResponseHandler(this,request, callback));
	}
	public RequestHandle post(ApiRequest request,RequestCallback callback)  {
		client.setTimeout(TIMEOUT);
		String apiUrl = App.getInstance().buildApiUrl(App.getInstance().getString(R.string.server_path));
		App.logger.debug("api url:" + apiUrl);
		App.logger.debug("Request:"+ JsonUtils.toJson(request));
		return client.post(apiUrl, request.buildParams(), new PostResponseHandler(this,request, callback));
	}

	/**
	 * The url is used as given, without buildApiUrl, and replies go through
	 * ConfigPostResponseHandler, which forwards upload progress.
	 */
	public RequestHandle post(String url, ApiRequest request, RequestCallback callback) {
		client.setTimeout(TIMEOUT);
		App.logger.debug("config url:" + url);
		App.logger.debug("Request:"+ JsonUtils.toJson(request));
		return client.post(url, request.buildParams(), new ConfigPostResponseHandler(this,request, callback));
	}
}
