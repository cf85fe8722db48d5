/*
 * Refreshes the address list screen. It shows the no-data layout when the activity's listCount is
 * zero and hides it otherwise, then hands the activity's addresses to the adapter.
 */
package com.lorvomex.buyer.address.ui;

import android.view.View;

class RefreshListRunnable implements Runnable {
	final AddressActivity activity;

	RefreshListRunnable(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.listCount == 0) {
			activity.refreshLayout.setNoDataLayoutVisible(View.VISIBLE);
		} else {
			activity.refreshLayout.setNoDataLayoutVisible(View.GONE);
		}
		activity.adapter.setItems(activity.addresses);
	}
}
