/*
 * Base for the paged order lists: it builds the pull-to-refresh list, keeps the rows and the
 * paging counters, and leaves the request to subclasses through loadOrders. A refresh resets to
 * page 1, load-more requests the current page, and the result callback calls stopRefresh and
 * finishLoad, which advances the page and decides whether more can be loaded.
 */
package com.lorvomex.buyer.order.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvomex.buyer.BaseFragment;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.OrderListEntity;
import com.draroro.lib.widget.pulltofresh.PullRefreshListener;
import com.draroro.lib.widget.pulltofresh.RefreshLoadMoreListFrameLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

/**
 * 订单的父Fragment
 *
 */
public abstract class OrderListFragment extends BaseFragment implements PullRefreshListener {


  protected RefreshLoadMoreListFrameLayout refreshLayout;
  protected LoadMoreListViewContainer loadMoreContainer;
  protected ListView listView;
  protected OrderListAdapter adapter;

  /**
   * One list shared by the adapter and the result callbacks; it is filled in place so the adapter
   * keeps the same reference.
   */
  protected ArrayList<OrderListEntity> orders = new ArrayList<>();

  /**
   * The page the next request will ask for, starting from 1.
   */
  protected int currentPage;
  protected int totalCount;
  protected int itemCount;

  private void initViews(View view) {

    refreshLayout = (RefreshLoadMoreListFrameLayout) view.findViewById(R.id.refreshLayout);
    loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmoreLayout);
    listView = (ListView) view.findViewById(R.id.listview);

    // The adapter is given the same orders list, so changes to it show after the adapter is
    // notified.
    adapter = new OrderListAdapter(this, getActivity(), orders);
    listView.setAdapter(adapter);

    refreshLayout.setOnRefreshListener(this);

    refreshLayout.setNoDataLayout(getActivity(),R.layout.layout_nodata_order);
  }

  @Override
  public void onToolbarRightClick() {

  }

  @Override
  public void onLoad() {
    // Loading starts on its own only when nothing is shown yet, after a 100 ms delay.
    if (orders.size() == 0) {
      new Handler().postDelayed(new ListRefreshRunnable(this), 100);
    }
  }

  @Override
  public void onRefresh() {
    // Page 1 tells the callback to clear the old rows before adding new ones.
    currentPage = 1;
    loadOrders();
  }

  @Override
  public void onLoadMore() {
    // Uses currentPage as already advanced by the last finishLoad.
    loadOrders();
  }

  protected abstract void loadOrders();

  protected void stopRefresh() {
    refreshLayout.refreshComplete();
  }

  protected void finishLoad() {
    // Example: after page 3 of size 10 with totalCount 25, itemCount is 25 and currentPage 4; 25
    // <= 25 reports that no more pages remain.
    currentPage++;
    itemCount = orders.size();
    if (totalCount <= itemCount) {
      refreshLayout.loadMoreFinish(false, false);
    } else {
      refreshLayout.loadMoreFinish(false, true);
    }
    // Waits as long as the header takes to close before running NoDataUpdateRunnable.
    new Handler().postDelayed(new NoDataUpdateRunnable(this), refreshLayout.getDurationToCloseHeader());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_order, container, false);
    initViews(view);
    // Called after initViews so the list and adapter already exist.
    onLoad();
    return view;
  }
}
