/*
 * Receives the chosen filter's numeric type together with its display text.
 */
package com.lorvomex.buyer.home.widget;

public interface OnFilterSelectedListener {
    public void onFilterSelected(int type, String text);
}
