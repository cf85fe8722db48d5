/*
 * Runnable that starts the message center refresh layout's automatic refresh without a user pull.
 */
package com.lorvomex.buyer.profile.ui;

class MessageAutoRefresh implements Runnable {

	final MessageCenterActivity activity;

	MessageAutoRefresh(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.autoRefresh();
	}

}
