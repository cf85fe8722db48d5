/*
 * Handles the reply to the delete-all request sent by ShoppingCartFragment.deleteAll. Both
 * outcomes are skipped once the fragment is detached, because its views and activity may be gone.
 * Success empties the local cart, and failure shows the server message.
 */
package com.lorvomex.buyer.product.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class ClearCartCallback implements RequestCallback {
    final ShoppingCartFragment fragment;
    ClearCartCallback(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            fragment.clearCart();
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
