/*
 * Holds the name, address and item layout views of one location search row. They are looked up
 * once when PoiAdapter inflates the row and reused through the row's tag on every later bind.
 */
package com.lorvomex.buyer.address.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.R;

public class PoiViewHolder {
	final PoiAdapter adapter;
	public final View itemView;
	public final TextView nameView;
	public final TextView addressView;
	public final LinearLayout poiItemLayout;

	public PoiViewHolder(PoiAdapter adapter, View view) {
		this.adapter = adapter;
		this.nameView = (TextView) view.findViewById(R.id.name);
		this.addressView = (TextView) view.findViewById(R.id.address);
		this.poiItemLayout = (LinearLayout) view.findViewById(R.id.poiItem);
		this.itemView = view;
	}

}
