/*
 * Click listener bound to one fixed page position. On click it forwards the view and that position
 * to the owner's item click listener, if one is set.
 */
package com.draroro.lib.widget.imageindicator;

import android.view.View;

/**
 * 页数点击事件
 */
class PageClickListener implements View.OnClickListener {
    private int position = 0;
    final ImageIndicatorView owner;

    public PageClickListener(ImageIndicatorView indicator, int position) {
        owner = indicator;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.onItemClickListener != null) {
            owner.onItemClickListener.onItemClick(v, position);
        }
    }
}
