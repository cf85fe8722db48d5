/*
 * A Runnable that starts an automatic refresh of the activity's refreshLayout when it runs.
 */
package com.lorvomex.buyer.product.ui;

class CartRefreshRunnable implements Runnable {
    final ProductActivity activity;

    CartRefreshRunnable(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
