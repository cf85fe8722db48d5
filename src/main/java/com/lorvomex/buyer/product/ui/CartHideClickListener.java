/*
 * Collapses the fragment's expanded cart panel (topLayout) on click, and does nothing when the
 * panel is missing or already hidden.
 */
package com.lorvomex.buyer.product.ui;

import android.view.View;

class CartHideClickListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;
    CartHideClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.topLayout != null && fragment.topLayout.getVisibility() == View.VISIBLE) {
            fragment.topLayout.setVisibility(View.GONE);
        }
    }
}
