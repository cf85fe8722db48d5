/*
 * OrderListAdapter attaches this click handler, which holds the adapter, to each row's evaluation
 * button.
 */
package com.lorvomex.buyer.order.ui;

import android.view.View;

class OrderEvaluateClickListener implements View.OnClickListener {
    public OrderEvaluateClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    final OrderListAdapter adapter;

    @Override
    public void onClick(View v) {
    }
}
