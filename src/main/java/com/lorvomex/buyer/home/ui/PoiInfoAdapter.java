/*
 * Shows place search results in the address picker's list, one row per point of interest with its
 * name and address. Rows are recycled through a PoiViewHolder kept in the view's tag, and both
 * texts are rewritten on every bind.
 */
package com.lorvomex.buyer.home.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lorvomex.buyer.R;
import com.draroro.lib.adapter.ListBaseAdapter;

import java.util.ArrayList;

/**
 * poi信息列表适配器
 */
class PoiInfoAdapter extends ListBaseAdapter<PoiInfo> {
    final ChangLocationActivity activity;

    public PoiInfoAdapter(ChangLocationActivity activity, Activity context, ArrayList datalist) {
        super(context, datalist);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        PoiViewHolder viewHolder;
        // A view is inflated only when none is recycled; otherwise the cached holder is read back
        // from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_location_select_listitem, null);
            viewHolder = new PoiViewHolder(this, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PoiViewHolder) view.getTag();
        }

        PoiInfo entity = getItem(position);
        viewHolder.nameText.setText(entity.name);
        viewHolder.addressText.setText(entity.address);

        return view;
    }
}
