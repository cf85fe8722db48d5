/*
 * Callback for a click on an item, given the clicked view and its position.
 */
package com.draroro.lib.widget.imageindicator;

import android.view.View;

/**
 * 点击事件回调
 */
public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
