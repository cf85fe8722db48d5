/*
 * Binds balance log entries to rows of activity_balance_listitem, keeping each row's
 * BalanceViewHolder in the view tag so views are looked up only once per inflated row. The owning
 * BalanceActivity supplies the colors and the balance format string.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.BalanceLogEntity;
import com.draroro.lib.adapter.ListBaseAdapter;

import java.util.ArrayList;

public class BalanceAdapter extends ListBaseAdapter<BalanceLogEntity> {

	final BalanceActivity activity;

	public BalanceAdapter(BalanceActivity owner,Activity context, ArrayList<BalanceLogEntity> items) {
		super(context, items);
		this.activity = owner;
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		BalanceViewHolder holder;

		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// holder is stored as the tag for later reuse.
		if (convertView == null) {
			v = inflater.inflate(R.layout.activity_balance_listitem, null);
			holder = new BalanceViewHolder(this,v);
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (BalanceViewHolder)v.getTag();
		}
		
		BalanceLogEntity balanceLog = getItem(position);
		
		holder.nameText.setText(balanceLog.TradeName);
		holder.timeText.setText(balanceLog.TradeDate);
		// Only a positive InCome counts as income; otherwise OutCome is shown in red with a minus,
		// so InCome 0 and OutCome 12.5 shows "-" followed by the formatted 12.5.
		if (balanceLog.InCome > 0) {
			holder.costText.setTextColor(activity.getResources().getColor(R.color.baserGreen));
			holder.costText.setText("+"
					+ App.getInstance().formatDecimal(balanceLog.InCome));
		} else {
			holder.costText.setTextColor(activity.getResources().getColor(R.color.baseRed));
			holder.costText.setText("-"
					+ App.getInstance().formatDecimal(balanceLog.OutCome));
		}
		holder.balanceText.setText(activity.getString(R.string.balance, App
				.getInstance().formatDecimal(balanceLog.Balance)));
		
		return v;
	}

}
