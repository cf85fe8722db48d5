/*
 * Merges one page of finished orders into FinishedOrderListFragment. A reply for page 1 replaces
 * the list, and later pages are appended. totalCount is updated, then the refresh indicator is
 * stopped and finishLoad is called. A failure steps the page back so the same page is asked for
 * again.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.entity.OrderListEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.OrderListResponse;

import java.util.List;

class OrderListCallback implements RequestCallback {
    OrderListCallback(FinishedOrderListFragment fragment) {
        this.fragment = fragment;
    }

    final FinishedOrderListFragment fragment;

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }

    @Override
    public void onSuccess(Object data) {
        // Replies that arrive after the fragment is detached are dropped, so nothing touches a
        // fragment no longer on screen.
        if (!fragment.isAdded()) return;

        // On page 1 the list is cleared first, so a pull-to-refresh replaces rows instead of
        // duplicating them. For example, page 2 keeps the first ten and adds ten more.
        if (fragment.currentPage == 1) {
            fragment.orders.clear();
        }

        OrderListResponse response = (OrderListResponse) data;
        List<OrderListEntity> entities = response.rows;
        // A null or empty rows list adds nothing, but totalCount is still updated from the reply.
        if (entities != null && entities.size() > 0) {
            fragment.orders.addAll(entities);
        }
        fragment.totalCount = response.totalcount;

        fragment.stopRefresh();
        fragment.finishLoad();
    }

    @Override
    public void onFailure(String tip, ApiException e) {
        if (!fragment.isAdded()) return;

        fragment.stopRefresh();
        fragment.currentPage--; // finishLoad advances it again: the failed page is asked for next time
        fragment.finishLoad();
        fragment.showToast(tip);
    }
}
