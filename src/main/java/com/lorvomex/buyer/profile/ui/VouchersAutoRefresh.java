/*
 * Runnable that starts the voucher refresh layout's automatic refresh; VouchersActivity.onCreate
 * posts it.
 */
package com.lorvomex.buyer.profile.ui;

class VouchersAutoRefresh implements Runnable {

	final VouchersActivity activity;

	VouchersAutoRefresh(VouchersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.autoRefresh();
	}

}
