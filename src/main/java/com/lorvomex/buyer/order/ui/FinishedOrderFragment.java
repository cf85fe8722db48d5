/*
 * Shows the paged list of orders whose request carries the OrderStatus.TradeClose state value, as
 * the third tab of OrderContainerFragment. Paging and the end-of-list check come from
 * OrderListFragment, and FinishedOrderListCallback writes the results back into it; while its view
 * exists the fragment also listens on the event bus so other screens can make it reload.
 */
package com.lorvomex.buyer.order.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.OrderStatus;
import com.lorvomex.buyer.event.ActiveResult;
import com.lorvomex.buyer.event.EnabledResult;
import com.lorvomex.buyer.network.request.GetMyFinishOrderRequest;

import de.greenrobot.event.Subscribe;

/**
 * 已完成订单
 *
 */
public class FinishedOrderFragment extends OrderListFragment {


  public static FinishedOrderFragment newInstance() {
    return new FinishedOrderFragment();
  }

  @Override
  protected void loadOrders() {
    GetMyFinishOrderRequest getMyFinishOrderRequest = new GetMyFinishOrderRequest();
    getMyFinishOrderRequest.username = App.getInstance().getLoginAccount();
    // Unlike the processing list, this request filters by order state.
    getMyFinishOrderRequest.OrderState = OrderStatus.TradeClose.getValue();
    getMyFinishOrderRequest.CurrentPage = currentPage;
    getMyFinishOrderRequest.PageSize = 10;
    getMyFinishOrderRequest.action(new FinishedOrderListCallback(this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The subscription lasts from view creation until onDestroyView unregisters it.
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
    if (refreshLayout != null) {
      // Stale rows are removed and the adapter told before the refresh starts, so the old list is
      // not shown while it loads.
      orders.clear();
      adapter.notifyDataSetChanged();
      refreshLayout.autoRefresh();
    }

  }

  /**
   * ProcessingOrderFragment posts ActiveResult on each of its refreshes, so this list reloads
   * along with it.
   */
  @Subscribe
  public void onEventMainThread(ActiveResult result) {
    if (refreshLayout != null) {
      refreshLayout.autoRefresh();
    }
  }

}
