/*
 * Holds the child views of one order-list row. They are looked up by id once, when
 * OrderListAdapter inflates the row, and reused through the row's tag afterwards. Every field is
 * final, so a holder always belongs to the view it was built from.
 */
package com.lorvomex.buyer.order.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.R;

/**
 * 订单列表项视图控件
 *
 */
@SuppressWarnings("ALL")
public class OrderViewHolder {
    public OrderViewHolder(OrderListAdapter adapter, View view) {
        this.adapter = adapter;

        // Each cast must match the view type in fragment_order_listitem, or the constructor
        // throws.
        clickItemLayout = (LinearLayout)view.findViewById(R.id.clickitemLayout);
        orderState      = (TextView) view.findViewById(R.id.orderState);
        time            = (TextView) view.findViewById(R.id.time);
        image           = (ImageView) view.findViewById(R.id.image);
        arrow           = (ImageView) view.findViewById(R.id.arrow);

        name       = (TextView) view.findViewById(R.id.name);
        bartender  = (TextView) view.findViewById(R.id.bartender);
        price      = (TextView) view.findViewById(R.id.price);
        evaluationBtn = (TextView) view.findViewById(R.id.evaluationBtn);

        rootView = view;
    }

    /**
     * The adapter that created this holder.
     */
    final OrderListAdapter adapter;

    public final View rootView;
    public final ImageView image;
    public final ImageView arrow;
    public final TextView name;             // 主标题 - 订单主标题，包含的商品数量： N件
    public final TextView bartender;        // 副标题 - 订单交易的酒水商名称
    public final TextView price;            // 订单金额
    public final TextView orderState;       // 订单状态标签
    public final TextView time;             // 下单时间
    /**
     * The evaluation button is hidden by the adapter on each bind and gets an
     * OrderEvaluateClickListener.
     */
    public final TextView evaluationBtn;
    /**
     * The adapter attaches OrderItemClickListener here, so the whole row opens the order detail.
     */
    public final LinearLayout clickItemLayout;
}
