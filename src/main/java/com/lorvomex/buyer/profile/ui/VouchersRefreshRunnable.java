/*
 * Shows the no-data text when itemCount, which finishLoadMore sets before posting this, is 0, then
 * hands vouchers to the adapter.
 */
package com.lorvomex.buyer.profile.ui;

import android.view.View;

class VouchersRefreshRunnable implements Runnable {

	final VouchersActivity activity;

	VouchersRefreshRunnable(VouchersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.itemCount == 0) {
			activity.noDataText.setVisibility(View.VISIBLE);
		} else {
			activity.noDataText.setVisibility(View.GONE);
		}
		activity.adapter.setItems(activity.vouchers);
	}
}
