/*
 * Holds the views of one voucher row, found once by id at inflation. VouchersAdapter uses them to
 * restyle recycled rows for the unused, used and expired states without repeated lookups.
 */
package com.lorvomex.buyer.profile.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.R;

public class VoucherViewHolder {
	final VouchersAdapter adapter;
	/**
	 * The row's container; VouchersAdapter toggles whether it is clickable and attaches the
	 * VoucherClickListener to it.
	 */
	public final LinearLayout layout;
	public final TextView valueText;
	public final TextView neetAmountText;
	public final TextView tipText;
	public final TextView endDateText;
	public final TextView titleText;
	/**
	 * Icon that is swapped between the enabled and disabled voucher drawables.
	 */
	public final ImageView icon;
	public final View itemView;
	public VoucherViewHolder(VouchersAdapter adapter, View itemView) {
		this.adapter = adapter;
		layout = (LinearLayout)itemView.findViewById(R.id.vouchersLayout);
		valueText = (TextView)itemView.findViewById(R.id.vouchersValue);
		tipText = (TextView)itemView.findViewById(R.id.vouchersTip);
		titleText = (TextView)itemView.findViewById(R.id.title);
		endDateText = (TextView)itemView.findViewById(R.id.endDate);
		neetAmountText = (TextView)itemView.findViewById(R.id.neetAmount);
		icon = (ImageView)itemView.findViewById(R.id.image);
		this.itemView = itemView;
	}
}
