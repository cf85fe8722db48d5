/*
 * Callback that a picker asks whether a new count is allowed.
 */
package com.lorvomex.buyer.product.widget;

public interface NumberChangeListener {
    boolean validate(int number);
}
