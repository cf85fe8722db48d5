/*
 * Shows the no-data layout when the activity's listSize is 0 and hides it otherwise, then hands
 * the current messages to the adapter.
 */
package com.lorvomex.buyer.profile.ui;

import android.view.View;

class MessageListRefreshRunnable implements Runnable {

	final MessageCenterActivity activity;

	MessageListRefreshRunnable(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.listSize == 0) {
			activity.refreshLayout.setNoDataLayoutVisible(View.VISIBLE);
		} else {
			activity.refreshLayout.setNoDataLayoutVisible(View.GONE);
		}
		activity.adapter.setItems(activity.messages);
	}
}
