/*
 * Caches the child views of one place row, so PoiInfoAdapter looks them up once per inflated view
 * rather than on every bind.
 */
package com.lorvomex.buyer.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.R;

public class PoiViewHolder {
    final PoiInfoAdapter adapter;
    public final TextView nameText;
    public final TextView addressText;
    /**
     * The row container and the whole row view are kept as well, alongside the two text views.
     */
    public final LinearLayout poiLayout;
    public final View itemView;

    public PoiViewHolder(PoiInfoAdapter adapter, View view) {
        this.adapter = adapter;
        nameText = (TextView) view.findViewById(R.id.name);
        addressText = (TextView) view.findViewById(R.id.address);
        poiLayout = (LinearLayout) view.findViewById(R.id.poiItem);
        itemView = view;
    }
}
