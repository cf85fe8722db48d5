/*
 * Adapter for the recommendation balance log: each row shows the trade name and date, a signed
 * amount colored by direction, and the balance after the trade, reusing recycled views through a
 * RecommendViewHolder kept in the tag.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.BalanceLogEntity;
import com.draroro.lib.adapter.ListBaseAdapter;

import java.util.ArrayList;

public class RecommendAdapter extends ListBaseAdapter<BalanceLogEntity> {

    final RecommendActivity activity;

    public RecommendAdapter(RecommendActivity activity, Activity context, ArrayList list) {
        super(context, list);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        // Because the view is inflated with a null parent and the holder is cached in the tag,
        // findViewById runs only when a row is first created.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_recommend_listitem, null);
            holder = new RecommendViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }

        BalanceLogEntity item = getItem(position);
        holder.name.setText(item.TradeName);
        holder.time.setText(item.TradeDate);
        float income = item.InCome;
        // Any positive InCome counts as income and is shown in green with a plus sign; for
        // example, InCome 12.5 shows "+" followed by formatDecimal(12.5). Otherwise, including
        // InCome 0, the row is red and shows OutCome after a minus sign, so the sign comes from
        // the text and not from OutCome.
        if (income > 0.0F) {
            Resources resources = activity.getResources();
            int color = resources.getColor(R.color.baserGreen);
            holder.cost.setTextColor(color);
            StringBuilder builder = (new StringBuilder()).append("+");
            String amount = App.getInstance().formatDecimal(item.InCome);
            String text = builder.append(amount).toString();
            holder.cost.setText(text);
        } else {
            Resources resources = activity.getResources();
            int color = resources.getColor(R.color.baseRed);
            holder.cost.setTextColor(color);
            StringBuilder builder = (new StringBuilder()).append("-");
            String amount = App.getInstance().formatDecimal(item.OutCome);
            String text = builder.append(amount).toString();
            holder.cost.setText(text);
        }

        // The formatted balance is the single argument of the balance string resource, the same
        // resource ProfileFragment uses for the user's balance.
        Object[] args = new Object[1];
        String balanceText = App.getInstance().formatDecimal(item.Balance);
        args[0] = balanceText;
        String balanceLabel = activity.getString(R.string.balance, args);
        holder.balance.setText(balanceLabel);
        return convertView;
    }
}
