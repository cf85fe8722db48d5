/*
 * Builds an OrderPayStatusRequest for the logged-in user and sends it with PayStatusCallback. The
 * order id is taken from the pay activity's "extra" string extra.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.network.request.OrderPayStatusRequest;

class PayStatusRequestRunnable implements Runnable {
    public PayStatusRequestRunnable(PayStatusRunnable parent) {
        this.parent = parent;
    }

    final PayStatusRunnable parent;

    @Override
    public void run() {
        OrderPayStatusRequest request = new OrderPayStatusRequest();
        request.username = App.getInstance().getLoginAccount();
        // A missing extra leaves id null, and that null is then sent and later used to open the
        // detail.
        request.id = parent.activity.getIntent().getStringExtra("extra");
        request.action(new PayStatusCallback(this, request));
    }
}
