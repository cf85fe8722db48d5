/*
 * Binds integral log entries, which use the BalanceLogEntity shape, into the same
 * activity_balance_listitem layout used for balances, keeping an IntegralViewHolder in each row's
 * tag. IntegralActivity provides the colors and the balance format string.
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

public class IntegralAdapter extends ListBaseAdapter<BalanceLogEntity> {

	final IntegralActivity activity;

	public IntegralAdapter(IntegralActivity owner,Activity context, ArrayList<BalanceLogEntity> items) {
		super(context, items);
		this.activity = owner;
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		IntegralViewHolder holder;

		// A row is inflated only when there is nothing to recycle, and its holder is kept as the
		// tag so later binds skip the view lookups.
		if (convertView == null) {
			v = inflater.inflate(R.layout.activity_balance_listitem, null);
			holder = new IntegralViewHolder(this,v);
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (IntegralViewHolder)v.getTag();
		}
		
		BalanceLogEntity balanceLog = getItem(position);
		
		holder.nameText.setText(balanceLog.TradeName);
		holder.timeText.setText(balanceLog.TradeDate);
		// A positive InCome shows in green with a plus; zero or negative shows OutCome in red with
		// a minus, so OutCome 3 becomes "-" followed by the formatted 3.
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
