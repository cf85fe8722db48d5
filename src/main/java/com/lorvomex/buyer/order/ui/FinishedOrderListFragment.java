/*
 * Lists the logged-in user's finished orders. loadOrders requests the given page in state
 * TradeSuccess, and OrderListCallback fills the inherited orders list from the reply. The fragment
 * listens on the event bus only while its view exists. An EnabledResult empties the list and
 * reloads it, while a ValidResult only reloads it.
 */
package com.lorvomex.buyer.order.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.OrderStatus;
import com.lorvomex.buyer.event.EnabledResult;
import com.lorvomex.buyer.event.ValidResult;
import com.lorvomex.buyer.network.request.GetMyFinishOrderRequest;

import de.greenrobot.event.Subscribe;

/**
 * 已完成的订单列表
 */
public class FinishedOrderListFragment extends OrderListFragment {
    /**
     * Static factory that builds the fragment with no arguments.
     */
    public static FinishedOrderListFragment newInstance() {
        return new FinishedOrderListFragment();
    }

    @Override
    protected void loadOrders() {
        GetMyFinishOrderRequest request = new GetMyFinishOrderRequest();
        request.username = App.getInstance().getLoginAccount();
        request.OrderState = OrderStatus.TradeSuccess.getValue();
        request.CurrentPage = currentPage;
        // Pages hold ten orders. OrderListCallback compares against currentPage and totalCount to
        // decide whether more pages remain.
        request.PageSize = 10;
        request.action(new OrderListCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before the view is built and is undone in onDestroyView, so
        // handlers cannot run against a destroyed view.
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
        // The null check skips events that arrive before refreshLayout has been set up.
        if (this.refreshLayout != null) {
            // Old rows are cleared and the adapter is notified first, so stale orders vanish
            // before the refresh brings new ones.
            this.orders.clear();
            this.adapter.notifyDataSetChanged();
            this.refreshLayout.autoRefresh();
        }
    }

    @Subscribe
    public void onEventMainThread(ValidResult result) {
        if (this.refreshLayout != null) {
            this.refreshLayout.autoRefresh();
        }
    }
}
