package com.draroro.lib.widget.indicator;

/**
 * 点击事件回调
 */
public interface OnTabReselectedListener {
    /**
     * Notification that a tab has been re-selected.
     *
     * @param position The position of the current tab.
     */
    public void onTabReselected(int position);
}
