/*
 * Lists Baidu Map search points on the location selection screen. getView inflates a row only when
 * there is nothing to recycle and keeps a PoiViewHolder in its tag. It then shows each PoiInfo's
 * name and address. Unlike AddressAdapter, it reads items through getItem, so it shows whatever
 * list the base adapter holds.
 */
package com.lorvomex.buyer.address.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lorvomex.buyer.R;
import com.draroro.lib.adapter.ListBaseAdapter;

import java.util.ArrayList;

class PoiAdapter extends ListBaseAdapter<PoiInfo> {
	final LocationSelectActivity locationActivity;

	public PoiAdapter(LocationSelectActivity activity, final Activity context,
			final ArrayList<PoiInfo> items) {
		super(context, items);
		locationActivity=activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PoiViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_location_select_listitem,
					null);
			holder = new PoiViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}
		PoiInfo entity = getItem(position);
		holder.nameView.setText(entity.name);
		holder.addressView.setText(entity.address);
		return convertView;
	}
}
