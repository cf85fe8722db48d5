/*
 * Holds the child views of one product row, found by id once when the row is inflated, so that
 * ProductListAdapter can rebind recycled rows without repeated lookups. addToCartView and
 * numberPicker are the two alternative cart controls. The adapter makes at most one of them
 * visible for each row.
 */
package com.lorvomex.buyer.product.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.product.widget.ProductNumPicker;

public class ProductViewHolder {
    final ProductListAdapter adapter;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView ddjPriceView;
    public final TextView marketPriceView;
    public final TextView scoreView;
    public final TextView saleNumView;
    public final ImageView addToCartView;
    public final ProductNumPicker numberPicker;
    public final View itemView;

    public ProductViewHolder(ProductListAdapter adapter, View itemView) {
        this.adapter = adapter;
        imageView = (ImageView) itemView.findViewById(R.id.productImage);
        titleView = (TextView) itemView.findViewById(R.id.productTitle);
        ddjPriceView = (TextView) itemView.findViewById(R.id.ddjPrice);
        marketPriceView = (TextView) itemView.findViewById(R.id.marketPrice);
        scoreView = (TextView) itemView.findViewById(R.id.score);
        saleNumView = (TextView) itemView.findViewById(R.id.saleNum);
        addToCartView = (ImageView) itemView.findViewById(R.id.addToCart);
        // The picker is looked up under numberPickerLayout, not under numberPicker as in the cart
        // row. It is cast to ProductNumPicker, so that id in the row layout must be one.
        numberPicker = (ProductNumPicker) itemView.findViewById(R.id.numberPickerLayout);
        this.itemView = itemView;
    }
}
