/*
 * Click handler for LocationSelectActivity that acts as the system back action by calling the
 * activity's onBackPressed.
 */
package com.lorvomex.buyer.address.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final LocationSelectActivity activity;

	BackClickListener(LocationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
