/*
 * Caches the name, time, cost and balance TextViews of one balance log row, so RecommendAdapter
 * can refill recycled rows without looking them up again.
 */
package com.lorvomex.buyer.profile.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvomex.buyer.R;

public class RecommendViewHolder {

    final RecommendAdapter adapter;
    public final TextView balance;
    public final TextView cost;
    public final TextView name;
    public final View itemView;
    public final TextView time;

    public RecommendViewHolder(RecommendAdapter adapter, View itemView) {
        this.adapter = adapter;
        name = (TextView) itemView.findViewById(R.id.name);
        time = (TextView) itemView.findViewById(R.id.time);
        cost = (TextView) itemView.findViewById(R.id.cost);
        balance = (TextView) itemView.findViewById(R.id.balance);
        this.itemView = itemView;
    }
}
