/*
 * Base for one tab's view: createView builds the view once, and bindView refreshes it on each
 * selection change. The indicator stores the position here for click handling.
 */
package com.draroro.lib.widget.indicator;

import android.view.LayoutInflater;
import android.view.View;

/**
 * TabViewHolder
 */
public abstract class TabViewHolder {
    private int position;

    final int getPosition() {
        return position;
    }

    final void setPosition(int position) {
        this.position = position;
    }

    public abstract void bindView(int initPosition, boolean isSelected);

    public abstract View createView(LayoutInflater inflater, int position);
}
