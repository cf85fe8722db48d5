package com.draroro.lib.widget.pulltofresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.draroro.lib.LayoutIds;
import com.draroro.lib.ViewIds;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

/**
 * 下拉刷新、上拉加载更多的ListView
 */
public class RefreshLoadMoreListFrameLayout extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreHandler, AbsListView.OnScrollListener {
    /**
     * Time the refresh header takes to close after refreshComplete.
     */
    private static final long DURATION_TO_CLOSE_HEADER = 300;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final LoadMoreListViewContainer loadMoreContainer;
    private final FrameLayout noDataLayout;
    private PullRefreshListener refreshListener;
    /**
     * False after disableRefresh; scrolling then no longer turns pull-down back on.
     */
    private boolean refreshEnabled = true;

    public RefreshLoadMoreListFrameLayout(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreListFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.refresh_loadmore_listview, this, true);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(ViewIds.loadmoreLayout);
        // This view may carry the id refreshLayout itself, so the inner one is reached as the
        // container's parent and not by id.
        swipeRefreshLayout = (SwipeRefreshLayout) loadMoreContainer.getParent();
        noDataLayout = (FrameLayout) findViewById(ViewIds.noDataLayout);

        swipeRefreshLayout.setOnRefreshListener(this);
        loadMoreContainer.useDefaultHeader();
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.setOnScrollListener(this);
    }

    /**
     * Both pull-down and load-more go to this listener.
     */
    public void setOnRefreshListener(PullRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Shows the refresh header and starts a refresh as if the list had been pulled down.
     */
    public void autoRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * 停止刷新动画
     */
    public void refreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Ends a page load; hasMore false turns load-more off until a later call turns it on again.
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
    }

    /**
     * Callers delay list updates by this many milliseconds so the closing header is not
     * interrupted.
     */
    public long getDurationToCloseHeader() {
        return DURATION_TO_CLOSE_HEADER;
    }

    /**
     * Inflates the layout shown instead of the list when there is no data; it stays hidden until
     * setNoDataLayoutVisible.
     */
    public void setNoDataLayout(Context context, int layoutId) {
        LayoutInflater.from(context).inflate(layoutId, noDataLayout, true);
    }

    public void setNoDataLayoutVisible(int visibility) {
        noDataLayout.setVisibility(visibility);
    }

    /**
     * Turns pull-down refresh off for good; load-more is not affected.
     */
    public void disableRefresh() {
        refreshEnabled = false;
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onRefresh() {
        refreshListener.onRefresh();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        refreshListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * The inner container can't tell whether its list is scrolled, so pull-down is allowed only
     * while the first row is fully in view.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atTop = view.getChildCount() == 0
                || (firstVisibleItem == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop());
        swipeRefreshLayout.setEnabled(refreshEnabled && atTop);
    }
}
