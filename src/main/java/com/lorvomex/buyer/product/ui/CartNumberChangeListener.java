/*
 * Connects a cart row's number picker to the fragment. validate accepts or rejects the picked
 * quantity and starts the matching server call.
 */
package com.lorvomex.buyer.product.ui;

import com.lorvomex.buyer.entity.CartProductEntity;
import com.lorvomex.buyer.product.widget.NumberChangeListener;

class CartNumberChangeListener implements NumberChangeListener {
    final CartAdapter adapter;
    final CartProductEntity product;

    CartNumberChangeListener(CartAdapter adapter, CartProductEntity product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public boolean validate(int number) {
        // A number above stock returns false and sends nothing, for example stock 5 and a pick of
        // 6.
        if (number > product.ProductStock) {
            return false;
        } else if (number > 0) {
            product.Num = number;
            adapter.fragment.updateProduct(product);
        } else {
            adapter.fragment.deleteProduct(product);
        }
        return true;
    }
}
