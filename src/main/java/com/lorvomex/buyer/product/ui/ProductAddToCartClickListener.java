/*
 * Handles a click on a product row's add-to-cart icon. A logged-out user is sent to login.
 * Otherwise the product's DealerId and Id go to the activity's cart fragment, which requests one
 * unit. The click does nothing when there is no cart fragment.
 */
package com.lorvomex.buyer.product.ui;

import android.view.View;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.ProductListEntity;
import com.lorvomex.buyer.login.ui.LoginActivity;

class ProductAddToCartClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;
    final ProductListEntity product;

    ProductAddToCartClickListener(ProductListAdapter adapter, ProductListEntity product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (!App.getInstance().isLoggedIn()) {
            LoginActivity.start(adapter.activity);
        } else if (adapter.activity.cartFragment != null) {
            adapter.activity.cartFragment.addProduct(product.DealerId, product.Id);
        }
    }
}
