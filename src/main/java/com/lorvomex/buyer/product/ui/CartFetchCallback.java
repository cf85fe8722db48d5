/*
 * Receives the carts loaded for ProductActivity, pushes one of them into its ShoppingCartFragment,
 * then refreshes the product list. Only the first cart in the reply is used. A null or empty reply
 * falls back to a cart built from the activity's bartender. A failed load shows a fixed toast and
 * finishes the activity.
 */
package com.lorvomex.buyer.product.ui;

import com.lorvomex.buyer.entity.CartEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

import java.util.ArrayList;

class CartFetchCallback implements RequestCallback {
    final ProductActivity activity;

    CartFetchCallback(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.dismissProgress();
        ArrayList<CartEntity> shoppingCarts = (ArrayList<CartEntity>) data;
        CartEntity cartEntity = null;
        if (shoppingCarts == null || shoppingCarts.size() == 0) {
            cartEntity = activity.bartender.toCartEntity();
        } else {
            cartEntity = shoppingCarts.get(0);
        }
        if (activity.cartFragment != null) {
            activity.cartFragment.refreshCart(cartEntity);
        }
        // This runs even without a cart fragment, and the list then binds its rows with the cart
        // controls hidden.
        activity.refreshAdapter();
    }

    @Override
    public void onFailure(String msg, ApiException ex) {
        activity.dismissProgress();
        activity.showToast("获取购物车失败");
        activity.finish();
    }

    @Override
    public void onProgress(long currentCount, long totalCount) {}
}
