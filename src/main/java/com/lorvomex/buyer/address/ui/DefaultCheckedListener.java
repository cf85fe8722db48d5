/*
 * Reacts to the default checkbox of one address row. Checking it clears IsDefault on the
 * activity's addresses, sets it on this row's entity, asks the server to record the new default
 * and redraws the list.
 */
package com.lorvomex.buyer.address.ui;

import android.widget.CompoundButton;

import com.lorvomex.buyer.entity.AddressEntity;

class DefaultCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final AddressAdapter adapter;
	final AddressEntity entity;

	DefaultCheckedListener(AddressAdapter adapter, AddressEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking does nothing, and the adapter disables the default row's box, so the default
		// only moves when another row is checked.
		if (isChecked) {
			for (int i = 0; i < adapter.items.size(); i++) {
				AddressEntity temp = adapter.addressActivity.addresses
						.get(i);
				temp.IsDefault = false;
			}
			entity.IsDefault = true;
			adapter.setDefaultAddress(entity.Id);
			// Redrawing makes getView disable the new default's box and enable the others.
			adapter.notifyDataSetChanged();
		}
	}

}
