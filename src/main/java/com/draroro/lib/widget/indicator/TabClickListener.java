/*
 * Handles clicks on any tab. It reads the tab's position from the holder in the view tag and moves
 * the owner's pager there; the pager then drives selection through its page change callback.
 */
package com.draroro.lib.widget.indicator;

import android.view.View;

/**
 * 点击事件
 */
class TabClickListener implements View.OnClickListener {
    final ScrollTabIndicator owner;

    TabClickListener(ScrollTabIndicator owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final TabViewHolder viewHolder = (TabViewHolder) v.getTag();
        final int oldSelectedIndex = owner.viewPager.getCurrentItem();
        final int newSelectedIndex = viewHolder.getPosition();
        owner.viewPager.setCurrentItem(newSelectedIndex);

        // A click on the tab that is already current reports a reselect, since the pager then
        // fires no page change.
        if (oldSelectedIndex == newSelectedIndex && owner.tabReselectedListener != null) {
            owner.tabReselectedListener.onTabReselected(newSelectedIndex);
        }
    }
}
