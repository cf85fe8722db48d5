/*
 * Posted by AddressActivity.onCreate with a 200 ms delay to start the address list's automatic
 * refresh.
 */
package com.lorvomex.buyer.address.ui;

class FinishRefreshRunnable implements Runnable {

    final AddressActivity activity;

    FinishRefreshRunnable(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
