/*
 * Click handler bound to IntegralActivity; its onClick performs no action.
 */
package com.lorvomex.buyer.profile.ui;

import android.view.View;

class IntegralClickListener implements View.OnClickListener {

	final IntegralActivity activity;

	IntegralClickListener(IntegralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
