/*
 * Renders each line of the fragment's cart list as a title, a formatted sale price and a number
 * picker showing its quantity. Rows are recycled through a CartItemHolder stored as the view's
 * tag. Each bind attaches a new CartNumberChangeListener, so quantity edits reach the fragment,
 * which sends the server update.
 */
package com.lorvomex.buyer.product.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.CartProductEntity;
import com.draroro.lib.adapter.ListBaseAdapter;

import java.util.ArrayList;

/**
 * Bartender购物车列表适配器
 */
class CartAdapter extends ListBaseAdapter<CartProductEntity> {
    final ShoppingCartFragment fragment;

    public CartAdapter(ShoppingCartFragment fragment, Activity activity, ArrayList<CartProductEntity> items) {
        super(activity, items);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartItemHolder holder;
        // Only a new row inflates the layout and builds a holder, and a recycled row reuses the
        // tagged one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_bartender_cart_listitem, null);
            holder = new CartItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartItemHolder) convertView.getTag();
        }
        CartProductEntity product = getItem(position);
        holder.titleView.setText(product.ProductTitle);
        String price = App.getInstance().formatDecimal(product.SalePrice);
        holder.priceView.setText(price);
        holder.numberPicker.setNumber(product.Num);
        // The listener is replaced on every bind so that a recycled picker acts on the product now
        // shown and not the one it showed before.
        holder.numberPicker.setOnNumberChangeListener(new CartNumberChangeListener(this, product));
        return convertView;
    }
}
