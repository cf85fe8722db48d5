/*
 * Starts the home screen's first load shortly after the view is created, by giving the fragment an
 * empty request and triggering a refresh.
 */
package com.lorvomex.buyer.home.ui;

import com.lorvomex.buyer.network.request.GetNearbyBartenderRequest;

class DelayedRefreshRunnable implements Runnable {
    final BartenderHomeFragment fragment;

    DelayedRefreshRunnable(BartenderHomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 延后一定时间，刷新listview
     */
    @Override
    public void run() {
        // The empty request has no coordinates, so this refresh begins with a location fix.
        fragment.request = new GetNearbyBartenderRequest();
        fragment.refreshLayout.autoRefresh();
    }
}
