/*
 * Generic envelope whose single object and rows list share the element type T.
 */
package com.lorvomex.buyer.model;

import java.util.List;

public class ResponseModel<T> {
    public int code;
    public String message;
    public T object;
    public int totalcount;
    public List<T> rows;

}
