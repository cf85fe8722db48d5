/*
 * Binds AddressActivity's address list into rows of the address list screen and wires each row's
 * controls. getView reuses an AddressViewHolder kept in the row's tag, fills in the name, phone
 * and a joined address, and attaches listeners for the default checkbox, the edit icon and the
 * whole row; setDefaultAddress sends the server request that DefaultCheckedListener triggers.
 */
package com.lorvomex.buyer.address.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.AddressEntity;
import com.lorvomex.buyer.network.request.SetDefaultAddressRequest;
import com.draroro.lib.adapter.ListBaseAdapter;
import com.draroro.lib.util.StringUtil;

import java.util.ArrayList;

class AddressAdapter extends ListBaseAdapter<AddressEntity> {
	final AddressActivity addressActivity;

	public AddressAdapter(AddressActivity activity, final Activity context,
			final ArrayList<AddressEntity> items) {
		super(context, items);
		addressActivity=activity;
	}

	/**
	 * Sends a set-default request for the logged-in account; its callback ignores the reply, so
	 * only the local list shows the change.
	 */
	void setDefaultAddress(long id) {
		SetDefaultAddressRequest request = new SetDefaultAddressRequest();
		request.username = App.getInstance().getLoginAccount();
		request.Id = id;
		request.action(new NoOpSetDefaultCallback(this));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AddressViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_address_listitem,
					null);
			holder = new AddressViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		// Rows read the activity's addresses list rather than the adapter's own items, so the two
		// must hold the same entries for positions to match.
		final AddressEntity entity = addressActivity.addresses
				.get(position);
		holder.nameView.setText(entity.ShipTo);
		holder.phoneView.setText(entity.Mobile);
		StringBuilder sb = new StringBuilder();
		// Province, city, area and street are joined with no separators, and the house number is
		// added only when it is non-empty.
		sb.append(entity.ProvinceName).append(entity.CityName)
				.append(entity.AreaName).append(entity.Address)
				.append(StringUtil.isEmpty(entity.HouseNumber) ? ""
						: entity.HouseNumber);
		holder.addressView.setText(sb.toString());
		// The default row's box is locked checked so it cannot be unchecked, and that entity is
		// saved as the app's default address on every bind.
		if (entity.IsDefault) {
			holder.checkBox.setChecked(true);
			holder.checkBox.setEnabled(false);
			App.getInstance().saveDefaultAddress(entity);
		} else {
			holder.checkBox.setChecked(false);
			holder.checkBox.setEnabled(true);
		}
		// New listeners are created on each bind, so each one holds the entity now shown in this
		// row.
		holder.checkBox
				.setOnCheckedChangeListener(new DefaultCheckedListener(this, entity));
		holder.modifyView.setOnClickListener(new EditClickListener(this, entity));
		holder.itemLayout.setOnClickListener(new SelectClickListener(this, entity));
		return convertView;
	}
}
