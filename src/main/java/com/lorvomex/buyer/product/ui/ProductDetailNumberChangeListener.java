/*
 * Checks quantity changes from the detail screen's number picker against the activity's
 * cartProduct and forwards them to the cart fragment. It returns true to accept the number. It
 * returns false when the user is not logged in, when there is no cartProduct, or when the number
 * exceeds ProductStock.
 */
package com.lorvomex.buyer.product.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.login.ui.LoginActivity;
import com.lorvomex.buyer.product.widget.NumberChangeListener;

class ProductDetailNumberChangeListener implements NumberChangeListener {
    final ProductDetailActivity activity;

    ProductDetailNumberChangeListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(int number) {
        if (!App.getInstance().isLoggedIn()) {
            LoginActivity.start(activity);
        } else if (activity.cartProduct != null && number <= activity.cartProduct.ProductStock) {
            // A number of zero or less deletes the line and leaves cartProduct.Num untouched. With
            // no cart fragment, the new Num is still stored but nothing is sent.
            if (number > 0) {
                activity.cartProduct.Num = number;
                if(activity.cartFragment != null) {
                    activity.cartFragment.updateProduct(activity.cartProduct);
                }
            } else if(activity.cartFragment != null) {
                activity.cartFragment.deleteProduct(activity.cartProduct);
            }
            return true;
        }

        return false;
    }
}
