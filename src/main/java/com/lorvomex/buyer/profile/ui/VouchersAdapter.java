/*
 * Styles each voucher row by its state. Unused and unexpired vouchers are red with the enabled
 * icon, end date and required amount, and are clickable. Used ones are grey with the used label.
 * All others, such as unused but expired vouchers, are grey with the expired end date and required
 * amount. Every row then gets a VoucherClickListener, whose own amount check decides whether a
 * click returns the voucher.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.ExpiryStatus;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.UsedStatus;
import com.lorvomex.buyer.entity.VoucherEntity;
import com.draroro.lib.adapter.ListBaseAdapter;
import com.draroro.lib.util.DateUtil;

import java.util.ArrayList;

class VouchersAdapter extends ListBaseAdapter<VoucherEntity> {

	final VouchersActivity activity;
	public VouchersAdapter(VouchersActivity owner,Activity context, ArrayList<VoucherEntity> items) {
		super(context, items);
		this.activity = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		VoucherViewHolder holder;
		if (convertView == null) {
			// A row is inflated only when no recycled view is given, and its holder is stored as
			// the tag.
			v = inflater.inflate(R.layout.activity_vouchers_listitem, null);
			holder = new VoucherViewHolder(this,v);
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (VoucherViewHolder)v.getTag();
		}
		
		VoucherEntity vouchers = getItem(position);
		
		// The amount is cast to int, which drops the fraction, so 9.9 shows as 9.
		holder.valueText.setText(String.valueOf((int)vouchers.Amount));
		// Hidden first because a recycled row may still show it; only the used branch leaves it
		// hidden.
		holder.neetAmountText.setVisibility(View.GONE);
		if (vouchers.UseState == UsedStatus.UnUsed.getValue()
				&& vouchers.HasExpired == ExpiryStatus.UnExpired.getValue()) {
			holder.tipText.setTextColor(activity.getResources().getColor(R.color.baseRed));
			holder.valueText.setTextColor(activity.getResources().getColor(R.color.baseRed));
			holder.titleText.setTextColor(activity.getResources().getColor(R.color.baseRed));
			holder.icon.setImageResource(R.drawable.ic_profile_vouchers_enable);
			// EndDate is passed to DateUtil.formatMillis as milliseconds, together with the
			// formatDate pattern.
			holder.endDateText.setText(activity.getString(R.string.voucher_endDate, DateUtil.formatMillis(vouchers.EndDate,DateUtil.formatDate)));
			holder.neetAmountText.setVisibility(View.VISIBLE);
			holder.neetAmountText.setText(activity.getString(
					R.string.voucher_needAmount, String.valueOf((int) vouchers.NeetAmount)));
			holder.layout.setClickable(true);
		} else if (vouchers.UseState == UsedStatus.Used.getValue()) {
			holder.tipText.setTextColor(activity.getResources().getColor(R.color.text666));
			holder.valueText.setTextColor(activity.getResources().getColor(R.color.text666));
			holder.titleText.setTextColor(activity.getResources().getColor(R.color.text666));
			holder.icon.setImageResource(R.drawable.ic_profile_vouchers_nonenable);
			holder.endDateText.setText(activity.getString(R.string.voucher_endDate_Used));
			holder.layout.setClickable(false);
		}else{
			// 过期
			holder.tipText.setTextColor(activity.getResources().getColor(R.color.text666));
			holder.valueText.setTextColor(activity.getResources().getColor(R.color.text666));
			holder.titleText.setTextColor(activity.getResources().getColor(R.color.text666));
			holder.icon.setImageResource(R.drawable.ic_profile_vouchers_nonenable);
			holder.endDateText.setText(activity.getString(R.string.voucher_endDate_Expired, DateUtil.formatMillis(vouchers.EndDate,DateUtil.formatDate)));
			holder.neetAmountText.setVisibility(View.VISIBLE);
			holder.neetAmountText.setText(activity.getString(
					R.string.voucher_needAmount, String.valueOf((int) vouchers.NeetAmount)));
			holder.layout.setClickable(false);
		}
		// A new listener bound to this row's entity replaces any listener left from the row's
		// previous use.
		holder.layout.setOnClickListener(new VoucherClickListener(this,vouchers));
		
		return v;
	}

}
