/*
 * Click handler on the create-address screen that forwards the click to the activity's
 * deleteAddress method.
 */
package com.lorvomex.buyer.address.ui;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final AddressCreateActivity activity;

	SaveClickListener(AddressCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteAddress();
	}

}
