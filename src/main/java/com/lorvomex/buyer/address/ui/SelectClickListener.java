/*
 * Handles a click on an address row. Only when the list screen was launched with a true "obj"
 * boolean extra does it return the clicked entity in the "obj" extra with RESULT_OK and close the
 * screen; otherwise the click does nothing.
 */
package com.lorvomex.buyer.address.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvomex.buyer.entity.AddressEntity;

class SelectClickListener implements View.OnClickListener {
	final AddressAdapter adapter;
	final AddressEntity entity;

	SelectClickListener(AddressAdapter adapter, AddressEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {

		if (adapter.addressActivity.getIntent().getBooleanExtra("obj", false)) {
			Intent data = new Intent();
			data.putExtra("obj", entity);
			adapter.addressActivity.setResult(Activity.RESULT_OK, data);
			adapter.addressActivity.finish();
		}
	}

}
