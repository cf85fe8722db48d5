/*
 * Handles the reply to deleting a single cart line. It keeps the product so that the same object
 * can be removed from the fragment's list on success. Nothing happens if the fragment has been
 * detached in the meantime. On failure the line stays in place and the server message is shown.
 */
package com.lorvomex.buyer.product.ui;

import com.lorvomex.buyer.entity.CartProductEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class DeleteCartCallback implements RequestCallback {
    final ShoppingCartFragment fragment;
    final CartProductEntity product;

    DeleteCartCallback(ShoppingCartFragment fragment, CartProductEntity product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onSuccess(Object data) {
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            fragment.onProductDeleted(product);
        }
    }

    @Override
    public void onFailure(String msg, ApiException ex) {
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            fragment.showToast(msg);
        }
    }

    @Override
    public void onProgress(long currentCount, long totalCount) {}
}
