/*
 * Opens the product detail screen for one order line. It starts it from the owning row view's
 * activity, using the product and dealer ids of the item captured at bind time.
 */
package com.lorvomex.buyer.order.view;

import android.view.View;

import com.lorvomex.buyer.entity.OrderDetailItemEntity;
import com.lorvomex.buyer.product.ui.ProductDetailActivity;

class OrderDetailItemClickListener implements View.OnClickListener {

    final OrderDetailItemView owner;
    final OrderDetailItemEntity item;

    OrderDetailItemClickListener(OrderDetailItemView owner, OrderDetailItemEntity item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ProductDetailActivity.start(owner.activity, item.ProductId, item.DealerId);
    }
}
