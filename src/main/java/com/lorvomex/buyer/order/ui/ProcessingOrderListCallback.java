/*
 * Applies an in-progress order page response to the ProcessingOrderFragment that started the
 * request, and ends its refresh and load-more states. All work is skipped once the fragment is
 * detached.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.entity.OrderListEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.OrderListResponse;

import java.util.List;

/** 进行中订单请求的回调
 */
class ProcessingOrderListCallback implements RequestCallback {

  final ProcessingOrderFragment fragment;
  ProcessingOrderListCallback(ProcessingOrderFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object data) {
    if (fragment.isAdded()) {
      // A page-1 response replaces the list; later pages append to it.
      if (fragment.currentPage == 1) {
        fragment.orders.clear();
      }
      // The response object is assumed to be an OrderListResponse.
      OrderListResponse resp = (OrderListResponse) data;
      List<OrderListEntity> rows = resp.rows;
      if (rows != null && rows.size() > 0) {
        fragment.orders.addAll(rows);
      }
      // The server total, compared with the row count in finishLoad to decide if more pages
      // remain.
      fragment.totalCount = resp.totalcount;
      fragment.stopRefresh();
      // Runs even when no rows came back, so the indicators still stop and the page still
      // advances.
      fragment.finishLoad();
    }

  }

  @Override
  public void onFailure(String errorMsg, ApiException e) {
    if (fragment.isAdded()) {
      fragment.stopRefresh();
      fragment.currentPage--; // finishLoad advances it again: the failed page is asked for next time
      fragment.finishLoad();
      fragment.showToast(errorMsg);
    }
  }

  @Override
  public void onProgress(long soFarBytes, long totalBytes) {

  }

}
