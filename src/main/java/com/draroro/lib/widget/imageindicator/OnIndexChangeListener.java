/*
 * Callback reporting a page index change, with the previous index and the new one.
 */
package com.draroro.lib.widget.imageindicator;

/**
 * 页数变化
 */
public interface OnIndexChangeListener {
    public void onIndexChanged(int preIndex, int currentIndex);
}
