/*
 * Opens OrderDetailActivity for one order row. The fragment's activity is used as the context.
 */
package com.lorvomex.buyer.order.ui;

import android.view.View;

import com.lorvomex.buyer.entity.OrderListEntity;

class OrderItemClickListener implements View.OnClickListener {
    public OrderItemClickListener(OrderListAdapter adapter, OrderListEntity entity) {
        this.adapter = adapter;
        // The entity is captured at bind time. The adapter makes a new listener on every bind, so
        // a recycled row never opens a previous order.
        this.entity = entity;
    }

    final OrderListAdapter adapter;
    final OrderListEntity entity;

    @Override
    public void onClick(View v) {
        // 打开订单详情
        OrderDetailActivity.start(adapter.fragment.getActivity(), entity.Id);
    }
}
