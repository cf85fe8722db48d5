/*
 * Handles the server reply to an add-to-cart request started by ShoppingCartFragment.addProduct.
 * Both outcomes first hide the progress indicator. Success hands the returned cart line to the
 * fragment, and failure shows the server message as a toast.
 */
package com.lorvomex.buyer.product.ui;

import com.lorvomex.buyer.entity.AddCartResponseEntity;
import com.lorvomex.buyer.entity.CartProductEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class AddCartCallback implements RequestCallback {
    final ShoppingCartFragment fragment;

    AddCartCallback(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        fragment.dismissProgress();
        AddCartResponseEntity res = (AddCartResponseEntity) data;
        // A null reply is ignored and leaves the local cart unchanged.
        if (res != null) {
            CartProductEntity product = res.shoppingcart;
            fragment.onProductAdded(product);
        }
    }

    @Override
    public void onFailure(String msg, ApiException ex) {
        fragment.dismissProgress();
        fragment.showToast(msg);
    }

    @Override
    public void onProgress(long currentCount, long totalCount) {}
}
