/*
 * When run, tells the host fragment's refresh layout to start an automatic refresh.
 */
package com.lorvomex.buyer.order.ui;

class ListRefreshRunnable implements Runnable {


	final OrderListFragment host;

	ListRefreshRunnable(OrderListFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.refreshLayout.autoRefresh();
	}
}
