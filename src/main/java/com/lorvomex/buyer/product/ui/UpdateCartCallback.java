/*
 * Handles the reply to a quantity update for one cart line. The product already carries the new
 * Num when the request is sent. Success and failure both send the line back through
 * onProductAdded, which redraws the cart and the host screen. A StockError code sets the line's
 * stock and quantity to the stock the server reported and shows its message.
 */
package com.lorvomex.buyer.product.ui;

import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.entity.CartProductEntity;
import com.lorvomex.buyer.entity.UpdateCartResponseEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.request.UpdateShoppingCartRequest;
import com.lorvomex.buyer.network.response.UpdateCartResponse;

class UpdateCartCallback implements RequestCallback {
    final ShoppingCartFragment fragment;
    final CartProductEntity product;

    UpdateCartCallback(ShoppingCartFragment fragment, CartProductEntity product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onSuccess(Object data) {
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            UpdateCartResponse updateCartResponse = (UpdateCartResponse) data;
            // For example, asking for 8 when the server reports stock 5 leaves both ProductStock
            // and Num at 5.
            if (updateCartResponse.code == UpdateShoppingCartRequest.StockError) {
                UpdateCartResponseEntity res = updateCartResponse.object;
                product.ProductStock = res.stock;
                product.Num = res.stock;
                BaseActivity activity = (BaseActivity) fragment.getActivity();
                activity.showToast(updateCartResponse.message);
                fragment.onProductAdded(product);
            } else {
                fragment.onProductAdded(product);
            }
        }
    }

    @Override
    public void onFailure(String msg, ApiException ex) {
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            // On failure the quantity is lowered by one before the line is redrawn, and no message
            // is shown.
            product.Num = product.Num - 1;
            fragment.onProductAdded(product);
        }
    }

    @Override
    public void onProgress(long currentCount, long totalCount) {}
}
