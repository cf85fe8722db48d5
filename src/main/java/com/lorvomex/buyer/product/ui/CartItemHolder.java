/*
 * Caches the child views of one cart row so that CartAdapter looks them up once per inflated view
 * rather than on every bind.
 */
package com.lorvomex.buyer.product.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.product.widget.ProductNumPicker;

public class CartItemHolder {
    final CartAdapter adapter;
    public final TextView titleView;
    public final TextView priceView;
    public final ProductNumPicker numberPicker;
    public final View itemView;

    public CartItemHolder(CartAdapter adapter, View itemView) {
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.title);
        priceView = (TextView) itemView.findViewById(R.id.price);
        // The cast requires the view with the numberPicker id to be a ProductNumPicker.
        numberPicker = (ProductNumPicker) itemView.findViewById(R.id.numberPicker);
        this.itemView = itemView;
    }
}
