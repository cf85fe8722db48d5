/*
 * Click handler on the create-address screen that opens LocationSelectActivity, started from that
 * screen.
 */
package com.lorvomex.buyer.address.ui;

import android.view.View;

class OpenLocationClickListener implements View.OnClickListener {
	final AddressCreateActivity activity;

	OpenLocationClickListener(AddressCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LocationSelectActivity.start(activity);
	}

}
