/*
 * Boolean result holder that also carries a message and success flag.
 */
package com.lorvomex.buyer.event;

public class ChoiceResult extends ResultHolder<Boolean> {
  public String message;
  public boolean success;
}
