/*
 * Generic base type whose single public data field holds a T, null until set.
 */
package com.lorvomex.buyer.event;

public class ResultHolder<T> {
  public T data;
}
