/*
 * Checks quantity changes from a product row's number picker against the cart line the row was
 * bound to. It then asks the cart fragment to update or delete that line.
 */
package com.lorvomex.buyer.product.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.CartProductEntity;
import com.lorvomex.buyer.login.ui.LoginActivity;
import com.lorvomex.buyer.product.widget.NumberChangeListener;

class ProductNumberChangeListener implements NumberChangeListener {
    final ProductListAdapter adapter;

    final CartProductEntity product;

    ProductNumberChangeListener(ProductListAdapter adapter, CartProductEntity product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public boolean validate(int number) {
        if (!App.getInstance().isLoggedIn()) {
            LoginActivity.start(adapter.activity);
        } else if (number <= product.ProductStock) {
            // Zero or below deletes the line and keeps the old Num. Without a cart fragment, a
            // positive number is still stored on the line but nothing is sent.
            if (number > 0) {
                product.Num = number;
                if(adapter.activity.cartFragment != null) {
                    adapter.activity.cartFragment.updateProduct(product);
                }
            } else if(adapter.activity.cartFragment != null) {
                adapter.activity.cartFragment.deleteProduct(product);
            }
            return true;
        }

        return false;
    }
}
