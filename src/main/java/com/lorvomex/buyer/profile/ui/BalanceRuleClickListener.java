/*
 * Click handler that opens the page named by the url_balance string resource in WebViewActivity,
 * passing null as the second argument.
 */
package com.lorvomex.buyer.profile.ui;

import android.view.View;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.webview.WebViewActivity;

class BalanceRuleClickListener implements View.OnClickListener {

	final BalanceActivity activity;

	BalanceRuleClickListener(BalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.startFrom(activity, null, activity.getString(R.string.url_balance));
	}
}
