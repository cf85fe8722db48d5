/*
 * Caches the four text views of one balance row, found once by id when the row is inflated, so
 * BalanceAdapter can rebind recycled rows without repeated findViewById calls.
 */
package com.lorvomex.buyer.profile.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvomex.buyer.R;

public class BalanceViewHolder {
	final BalanceAdapter adapter;
	public final TextView nameText;
	public final TextView timeText;
	public final TextView costText;
	public final TextView balanceText;
	public final View itemView;
	
	public BalanceViewHolder(BalanceAdapter adapter, View itemView) {
		this.adapter = adapter;
		nameText = (TextView)itemView.findViewById(R.id.name);
		timeText = (TextView)itemView.findViewById(R.id.time);
		costText = (TextView)itemView.findViewById(R.id.cost);
		balanceText = (TextView)itemView.findViewById(R.id.balance);
		this.itemView = itemView;
	}
}
