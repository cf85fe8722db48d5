/*
 * When run, shows the host's empty-state layout if itemCount is zero and hides it otherwise, then
 * gives the host's orders to its adapter.
 */
package com.lorvomex.buyer.order.ui;

import android.view.View;

class NoDataUpdateRunnable implements Runnable {


	final OrderListFragment host;

	NoDataUpdateRunnable(OrderListFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (host.itemCount == 0) {
			host.refreshLayout.setNoDataLayoutVisible(View.VISIBLE);
		} else {
			host.refreshLayout.setNoDataLayoutVisible(View.GONE);
		}

		host.adapter.setItems(host.orders);
	}

}
