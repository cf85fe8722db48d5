/*
 * Handles the buy button on the product detail screen. It requires login first, then asks the cart
 * fragment to add one unit of the activity's dealerId and productId. It does nothing when there is
 * no cart fragment.
 */
package com.lorvomex.buyer.product.ui;

import android.view.View;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.login.ui.LoginActivity;

class ProductDetailBuyClickListener implements View.OnClickListener{
    final ProductDetailActivity activity;

    ProductDetailBuyClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!App.getInstance().isLoggedIn()) {
            LoginActivity.start(activity);
        } else if (activity.cartFragment != null) {
            activity.cartFragment.addProduct(activity.dealerId, activity.productId);
        }
    }
}
