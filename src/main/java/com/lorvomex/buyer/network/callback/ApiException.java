/*
 * Wraps a failed request in an exception that carries a category byte and, for server errors, the
 * HTTP status code. It also maps that category to a localized message for the user. fromThrowable
 * sorts a library error into a category, and toUserMessage turns the category into text, filling
 * in the status code where the resource takes one.
 */
package com.lorvomex.buyer.network.callback;

import android.content.Context;

import com.lorvomex.buyer.R;

public class ApiException extends Exception {
	private byte type;
	private int code;
	
	/**
	 * Leaves type at 0, which matches no case in toUserMessage, so such an exception yields the
	 * generic http_exception_error text.
	 */
	public ApiException()
	{
		
	}
	public ApiException(String message, Throwable excp) {
		super(message, excp);
	}

	private ApiException(final byte type, final int code, final Throwable excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	public static ApiException ofHttpError( Throwable excp) {
		return new ApiException(ApiException.TYPE_HTTP_ERROR, 0, excp);
	}

	public static ApiException ofSocketError(Throwable excp) {
		return new ApiException(ApiException.TYPE_SOCKET_EXCEPTION, 0, excp);
	}

	/**
	 * Order matters: ConnectException is a SocketException, so it is tested first to count as not
	 * connected rather than as a socket error. Only the HttpResponseException branch stores a
	 * code; for example, a 500 reply gives TYPE_SERVER_ERROR with code 500.
	 */
	public static ApiException fromThrowable(Throwable excp) {
		if (excp instanceof java.net.UnknownHostException
				|| excp instanceof java.net.ConnectException)
			return new ApiException(ApiException.TYPE_NETWORK_NOT_CONNECTED,0, excp);
		else if (excp instanceof org.apache.http.HttpException
				|| excp instanceof org.apache.http.conn.ConnectTimeoutException)
			return ofHttpError(excp);
		else if (excp instanceof java.net.SocketException)
			return ofSocketError(excp);
		else if (excp instanceof org.apache.http.client.HttpResponseException)
			return new ApiException(ApiException.TYPE_SERVER_ERROR,
					((org.apache.http.client.HttpResponseException) excp).getStatusCode(), excp);
		// Fallback for any type not listed and for a null throwable, which fails every instanceof
		// test.
		return ofHttpError(excp);
	}

	public int getCode() {
		return code;
	}

	public static final byte TYPE_NETWORK_NOT_CONNECTED = 0X01;
	public static final byte TYPE_SOCKET_EXCEPTION = 0X02;
	public static final byte TYPE_HTTP_CODE_ERROR = 0X03;
	public static final byte TYPE_HTTP_ERROR = 0X04;
	public static final byte TYPE_JSON_PARSER_FAILED = 0X05;
	public static final byte TYPE_IO_ERROR = 0X06;
	public static final byte TYPE_RUN_CODE_ERROR = 0X07;
	public static final byte TYPE_SERVER_ERROR = 0X08;

	/**
	 * Starts from the generic HTTP text, so an unknown type still gets a message.
	 */
	public String toUserMessage(Context context) {
		String messageError = context.getString(R.string.http_exception_error);
		switch (getType()) {
		case TYPE_NETWORK_NOT_CONNECTED:
			messageError = context.getString(R.string.network_not_connected);
			break;
		case TYPE_SOCKET_EXCEPTION:
			messageError = context.getString(R.string.socket_exception_error);
			break;
		case TYPE_HTTP_CODE_ERROR:
			// The code is passed as a format argument to the resource's placeholder.
			messageError = context.getString(R.string.http_status_code_error, getCode());
			break;
		case TYPE_HTTP_ERROR:
			messageError = context.getString(R.string.http_exception_error);
			break;
		case TYPE_JSON_PARSER_FAILED:
			messageError = context.getString(R.string.json_parser_failed);
			break;
		case TYPE_IO_ERROR:
			messageError = context.getString(R.string.io_exception_error);
			break;
		case TYPE_RUN_CODE_ERROR:
			messageError = context.getString(R.string.app_run_code_error);
			break;
		case TYPE_SERVER_ERROR:
			// Same resource as TYPE_HTTP_CODE_ERROR, filled with the status code that
			// fromThrowable took from HttpResponseException.
			messageError = context.getString(R.string.http_status_code_error, getCode());
			break;
		}
		return messageError;
	}

	public int getType() {
		return type;
	}
}
