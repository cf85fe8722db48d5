/*
 * Shows the paged in-progress order list with no state filter, built on OrderListFragment and
 * filled by ProcessingOrderListCallback. Each refresh also posts ValidResult and ActiveResult so
 * other subscribers reload too. It listens on the event bus while its view exists, reloading on
 * EnabledResult and ReadyResult.
 */
package com.lorvomex.buyer.order.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.event.ActiveResult;
import com.lorvomex.buyer.event.EnabledResult;
import com.lorvomex.buyer.event.ReadyResult;
import com.lorvomex.buyer.event.ValidResult;
import com.lorvomex.buyer.network.request.GetMyProcessOrderRequest;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 进行中订单
 *
 */
public class ProcessingOrderFragment extends OrderListFragment {

  public static ProcessingOrderFragment newInstance() {
    return new ProcessingOrderFragment();
  }

  @Override
  public void onRefresh() {
    // The base call resets to page 1 and starts the request before the events go out.
    super.onRefresh();
    EventBus.getDefault().post(new ValidResult());
    // FinishedOrderFragment reloads when it receives this event.
    EventBus.getDefault().post(new ActiveResult());
  }

  @Override
  protected void loadOrders() {
    GetMyProcessOrderRequest getMyProcessOrderRequest = new GetMyProcessOrderRequest();
    getMyProcessOrderRequest.username = App.getInstance().getLoginAccount();
    // No OrderState is set here, unlike the finished-order request.
    getMyProcessOrderRequest.CurrentPage = currentPage;
    getMyProcessOrderRequest.PageSize = 10;
    getMyProcessOrderRequest.action(new ProcessingOrderListCallback(this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    registerEventBus();
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    unregisterEventBus();
    super.onDestroyView();
  }

  @Subscribe
  public void onEventMainThread(EnabledResult result) {
    // Skipped until the views have been built.
    if (refreshLayout != null) {
      // Clears and redraws first, so old rows are not shown while the new load runs.
      orders.clear();
      adapter.notifyDataSetChanged();
      refreshLayout.autoRefresh();
    }

  }

  /**
   * TradeSuccessCallback posts ReadyResult once a trade succeeds, so this list reloads.
   */
  @Subscribe
  public void onEventMainThread(ReadyResult result) {
    if (refreshLayout != null) {
      refreshLayout.autoRefresh();
    }

  }

}
