/*
 * Moves work to OrderPayActivity's UI thread, where PayStatusRequestRunnable sends the pay-status
 * request.
 */
package com.lorvomex.buyer.order.ui;

class PayStatusRunnable implements Runnable {
    public PayStatusRunnable(OrderPayActivity activity) {
        this.activity = activity;
    }

    final OrderPayActivity activity;

    @Override
    public void run() {
        activity.runOnUiThread(new PayStatusRequestRunnable(this));
    }
}
