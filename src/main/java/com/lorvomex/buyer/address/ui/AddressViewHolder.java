/*
 * Caches the child views of one address list row so AddressAdapter looks them up once per inflated
 * row rather than on every bind. The adapter creates it for a new row, stores it as the row view's
 * tag and reads it back when the row is recycled, then fills the fields and sets their listeners.
 */
package com.lorvomex.buyer.address.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.R;

public class AddressViewHolder {
	final AddressAdapter adapter;
	public final View itemView;
	public final TextView nameView;
	public final TextView phoneView;
	public final TextView addressView;
	public final CheckBox checkBox;
	public final ImageView modifyView;
	public final LinearLayout itemLayout;
	public AddressViewHolder(AddressAdapter adapter, View view) {
		this.adapter = adapter;
		// Each id must exist in the row layout with the view type it is cast to here.
		this.itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
		this.checkBox=(CheckBox) view.findViewById(R.id.checkBox);
		this.nameView = (TextView) view.findViewById(R.id.name);
		this.phoneView = (TextView) view.findViewById(R.id.phone);
		this.addressView = (TextView) view.findViewById(R.id.address);
		this.modifyView = (ImageView) view.findViewById(R.id.modify);
		this.itemView = view;
	}

}
