/*
 * Generic reply envelope holding a status code, message, total count, one object or a list.
 */
package com.lorvomex.buyer.network.response;

import java.util.List;

public class BaseResponse<T> {

	public int totalcount;
	public int code;
	public String message;

	public T object;
	public List<T> rows;

}
