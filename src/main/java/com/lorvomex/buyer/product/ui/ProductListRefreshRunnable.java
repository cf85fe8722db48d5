/*
 * A Runnable that hands the activity's current products list to productAdapter when it runs.
 */
package com.lorvomex.buyer.product.ui;

class ProductListRefreshRunnable implements Runnable {
    final ProductActivity activity;

    ProductListRefreshRunnable(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.productAdapter.setItems(activity.products);
    }
}
