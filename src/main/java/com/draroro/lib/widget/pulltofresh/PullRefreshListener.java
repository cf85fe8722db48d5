package com.draroro.lib.widget.pulltofresh;

/**
 * 下拉刷新、上拉加载更多的回调
 */
public interface PullRefreshListener {
    /**
     * Called on a pull-down or autoRefresh; the caller reloads the first page and ends the header
     * with refreshComplete.
     */
    public void onRefresh();

    /**
     * Called when the list is scrolled to its end while more pages are left; the caller ends it
     * with loadMoreFinish.
     */
    public void onLoadMore();
}
