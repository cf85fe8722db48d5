/*
 * Opens AddressCreateActivity for one row's entity when its edit icon is clicked, using the
 * address list screen as the starting context.
 */
package com.lorvomex.buyer.address.ui;

import android.view.View;

import com.lorvomex.buyer.entity.AddressEntity;

class EditClickListener implements View.OnClickListener {
	final AddressAdapter adapter;
	final AddressEntity entity;

	EditClickListener(AddressAdapter adapter, AddressEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		AddressCreateActivity.start(adapter.addressActivity, entity);
	}

}
