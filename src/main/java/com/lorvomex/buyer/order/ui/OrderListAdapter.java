/*
 * Binds OrderListEntity rows for an OrderListFragment. getView reuses a recycled row through the
 * OrderViewHolder kept in its tag, then fills the image, title with product count, time, dealer
 * and highlighted price. The status label is picked from OrderState: each group of states maps to
 * one text, colour and left icon. States outside these groups leave the label hidden. The fragment
 * supplies the strings, colours and the activity used for drawables and navigation.
 */
package com.lorvomex.buyer.order.ui;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.OrderStatus;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.OrderListEntity;
import com.lorvomex.buyer.util.DateFormatter;
import com.draroro.lib.adapter.ListBaseAdapter;
import com.draroro.lib.util.ImageLoaderUtils;
import com.draroro.lib.util.TextHighlighter;

import java.util.ArrayList;

/**
 * The warning suppression covers the raw ArrayList handed to ListBaseAdapter.
 */
@SuppressWarnings("unchecked")
class OrderListAdapter extends ListBaseAdapter<OrderListEntity> {
    /**
     * The fragment is kept so getView can read resources and OrderItemClickListener can reach its
     * activity.
     */
    public OrderListAdapter(OrderListFragment fragment, Activity activity, ArrayList items) {
        super(activity, items);
        this.fragment = fragment;
    }

    final OrderListFragment fragment;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        OrderViewHolder holder = null;

        // A row is inflated only when nothing can be recycled. Its holder is stored as the tag so
        // later binds skip the findViewById lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.fragment_order_listitem, null);
            holder = new OrderViewHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OrderViewHolder) view.getTag();
        }

        // The item comes from the list given to the constructor, so the fragment's changes show
        // after notifyDataSetChanged.
        OrderListEntity orderListEntity = getItem(position); // 获取当前Item

        // 显示Item功能到视图控件上
        ImageLoaderUtils.displayImageDefault(holder.image,   // 图片
                App.getInstance().buildPicUrl(orderListEntity.ProductImage),
                R.drawable.ic_product_default);
        // 订单名称与包含，订单包含的商品数量
        holder.name.setText(
                orderListEntity.OrderTitle +
                        " " +
                        fragment.getString(R.string.orderProductNum,
                                orderListEntity.ProductsCount));
        // 订单时间
        holder.time.setText(fragment.getString(R.string.orderTime, DateFormatter.formatFriendlyTime(orderListEntity.CreateTime)));
        // 订单酒水商
        holder.bartender.setText(orderListEntity.DealerName);
        // 让目标字符串中，需要变色的字符突起显示
        String amount = App.getInstance().formatDecimal(orderListEntity.OrderAmount);
        // The amount string is passed alone as well, so TextHighlighter can find it inside the formatted
        // price text and colour just that part.
        String text = fragment.getString(R.string.price, amount);
        TextHighlighter.setColoredText(holder.price, text, amount, fragment.getResources().getColor(R.color.baseRed));

        // 默认未提供好评操作
        holder.orderState.setVisibility(View.GONE);
        // Both views are hidden before the state check because a recycled row may still show the
        // previous order's label. Nothing in this method makes evaluationBtn visible again.
        holder.evaluationBtn.setVisibility(View.GONE);

        // 设置订单状态
        if (orderListEntity.OrderState == OrderStatus.WaitPay.getValue()) { // 待支付
            // WaitPay shows in grey (text999) with the wait-pay icon.
            holder.orderState.setVisibility(View.VISIBLE);
            holder.orderState.setText(R.string.order_state_waitPay);
            holder.orderState.setTextColor(fragment.getResources().getColor(R.color.text999));
            holder.orderState.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(fragment.getActivity() , R.drawable.ic_order_wait_pay), null, null, null
            );
        } else if (orderListEntity.OrderState == OrderStatus.WaitConfirm.getValue() // 待发货
                || orderListEntity.OrderState == OrderStatus.UnPayWaitConfirm.getValue()) { // 待发货
            // WaitConfirm and UnPayWaitConfirm share one "waiting to send" label in baseRed.
            holder.orderState.setVisibility(View.VISIBLE);
            holder.orderState.setText(R.string.order_state_waitSendGoods);
            holder.orderState.setTextColor(fragment.getResources().getColor(R.color.baseRed));
            holder.orderState.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(fragment.getActivity() , R.drawable.ic_order_confirm_accept), null, null, null
            );
        } else if (orderListEntity.OrderState == OrderStatus.WaitConfirmGood.getValue() // 待收货
                || orderListEntity.OrderState == OrderStatus.Distribution.getValue() // 配送中
                || orderListEntity.OrderState == OrderStatus.SendTo.getValue()) { // 送货上门
            // WaitConfirmGood, Distribution and SendTo all share the on-the-way label in
            // baserGreen.
            holder.orderState.setVisibility(View.VISIBLE);
            holder.orderState.setText(R.string.order_state_waitConfirmGood);
            holder.orderState.setTextColor(fragment.getResources().getColor(R.color.baserGreen));
            holder.orderState.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(fragment.getActivity() , R.drawable.ic_order_ontheway), null, null, null
            );
        } else if (orderListEntity.OrderState == OrderStatus.TradeSuccess.getValue()) { // 交易成功
            // TradeSuccess uses baseYellow with the success icon.
            holder.orderState.setVisibility(View.VISIBLE);
            holder.orderState.setText(R.string.order_state_success);
            holder.orderState.setTextColor(fragment.getResources().getColor(R.color.baseYellow));
            holder.orderState.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(fragment.getActivity() , R.drawable.ic_order_success), null, null, null
            );
        } else if (orderListEntity.OrderState == OrderStatus.TradeClose.getValue()) { // 交易关闭
            // TradeClose shares the grey of WaitPay but uses the fail text and icon.
            holder.orderState.setVisibility(View.VISIBLE);
            holder.orderState.setText(R.string.order_state_fail);
            holder.orderState.setTextColor(fragment.getResources().getColor(R.color.text999));
            holder.orderState.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(fragment.getActivity() , R.drawable.ic_order_fail), null, null, null
            );
        }

        // New listeners are created on every bind so they refer to the current row rather than a
        // recycled one.
        holder.evaluationBtn.setOnClickListener(new OrderEvaluateClickListener(this));
        holder.clickItemLayout.setOnClickListener(new OrderItemClickListener(this, orderListEntity));

        return view;
    }
}
