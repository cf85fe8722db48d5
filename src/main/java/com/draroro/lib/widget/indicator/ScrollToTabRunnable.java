/*
 * Deferred scroll that centers one tab view in its ScrollTabIndicator; it is posted so that it
 * runs after the tab has been laid out. Example: a tab at left 500 with width 200 in a 1000-wide
 * strip scrolls to 500 - 400 = 100, which puts the tab's center at 600, the middle of the visible
 * range.
 */
package com.draroro.lib.widget.indicator;

import android.view.View;

/**
 * 滑动到指定Tab位置的 Runnable
 */
class ScrollToTabRunnable implements Runnable {
    final ScrollTabIndicator owner;
    final View tabView;

    ScrollToTabRunnable(ScrollTabIndicator owner, View tabView) {
        this.owner = owner;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        // getLeft () 获取当前View相对于他父View 左边的距离(不包含滚动距离)
        // (owner.getWidth() - tabView.getWidth()) / 2 选中View居中时左右两侧的留白
        // tabView.getLeft () - 留白 = 可使选中的View移动到控件中心.
        final int scrollPos = tabView.getLeft() - (owner.getWidth() - tabView.getWidth()) / 2;
        owner.smoothScrollTo(scrollPos, 0);
        // Clears the owner's pending reference so that attaching again does not repost a finished
        // scroll.
        owner.scrollRunnable = null;
    }
}
