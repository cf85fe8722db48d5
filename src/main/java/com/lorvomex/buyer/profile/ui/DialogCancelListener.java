/*
 * Dialog button handler for MessageCenterActivity whose onClick performs no work of its own.
 */
package com.lorvomex.buyer.profile.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final MessageCenterActivity activity;
	DialogCancelListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
