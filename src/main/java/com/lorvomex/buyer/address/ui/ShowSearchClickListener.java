/*
 * Click handler on the location selection screen that makes its refresh layout visible; it only
 * shows the layout and never hides it.
 */
package com.lorvomex.buyer.address.ui;

import android.view.View;

class ShowSearchClickListener implements View.OnClickListener {
	final LocationSelectActivity activity;

	ShowSearchClickListener(LocationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshLayout.setVisibility(View.VISIBLE);
	}

}
