/*
 * Renders ProductActivity's product list and links each row to the shopping cart. Every bind fills
 * the image, title, ddj price, market price, score and sale count, and then chooses the cart
 * control. If the activity has a cart fragment and the bartender is not offline, a product already
 * in the cart gets a number picker bound to that cart line. Any other product gets an add icon.
 * Rows are recycled through a tagged ProductViewHolder, so both controls are reset before this
 * choice.
 */
package com.lorvomex.buyer.product.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.OnlineStatus;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.CartProductEntity;
import com.lorvomex.buyer.entity.ProductListEntity;
import com.draroro.lib.adapter.ListBaseAdapter;
import com.draroro.lib.util.ImageLoaderUtils;
import com.draroro.lib.util.TextHighlighter;

import java.util.ArrayList;

class ProductListAdapter extends ListBaseAdapter<ProductListEntity> {
    final ProductActivity activity;

    public ProductListAdapter(ProductActivity activity, Activity context, ArrayList<ProductListEntity> items) {
        super(context, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_product_listitem, null);
            holder = new ProductViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        ProductListEntity product = getItem(position);
        String url = App.getInstance().buildPicUrl(product.ProductImage);
        ImageLoaderUtils.displayImageDefault(holder.imageView, url, R.drawable.ic_product_default);

        holder.titleView.setText(product.ProductTitle);

        String price = App.getInstance().formatDecimal(product.SalePrice);
        // The formatted price is embedded in the ddjPrice label. The label and the bare price are
        // then both passed to TextHighlighter with baseRed, and the score and sale count below
        // follow the same pattern.
        String ddjPriceTxt = activity.getString(R.string.ddjPrice, price);
        int red = activity.getResources().getColor(R.color.baseRed);
        TextHighlighter.setColoredText(holder.ddjPriceView, ddjPriceTxt, price, red);

        holder.marketPriceView.setText(activity.getString(R.string.marketPrice1, App.getInstance().formatDecimal(product.MarketPrice)));

        String score = App.getInstance().formatDecimal(1, product.UserScore);
        String scoreTxt = activity.getString(R.string.score, score);
        TextHighlighter.setColoredText(holder.scoreView, scoreTxt, score, red);

        String saleNum = String.valueOf(product.SaleCount);
        String saleNumTxt = activity.getString(R.string.saleNum, saleNum);
        TextHighlighter.setColoredText(holder.saleNumView, saleNumTxt, saleNum, red);

        // Both controls are hidden and the picker is set back to 1 first, because a recycled row
        // may still show another product's state. With no cart fragment or an offline bartender,
        // both controls stay hidden.
        holder.numberPicker.setVisibility(View.GONE);
        holder.addToCartView.setVisibility(View.GONE);
        holder.numberPicker.setNumber(1);
        if (activity.cartFragment != null && activity.bartender.UserStatus != OnlineStatus.OffLine.getValue()) {
            ArrayList<CartProductEntity> cartProducts = activity.cartFragment.getCartProducts();
            CartProductEntity cartProduct = null;
            if (cartProducts != null) {
                // A linear search matches a cart line to this product by comparing its ProductId
                // with the product's Id, and the first match wins. For example, a product "A" in a
                // cart holding lines for "B" then "A" picks the second line.
                for (int i = 0; i < cartProducts.size(); i++) {
                    CartProductEntity temp = cartProducts.get(i);
                    if (temp.ProductId.equals(product.Id)) {
                        cartProduct = temp;
                        break;
                    }
                }
            }

            if (cartProduct == null) {
                holder.addToCartView.setVisibility(View.VISIBLE);
                holder.addToCartView.setOnClickListener(new ProductAddToCartClickListener(this, product));
            } else {
                holder.numberPicker.setNumber(cartProduct.Num);
                holder.numberPicker.setVisibility(View.VISIBLE);
                holder.numberPicker.setOnNumberChangeListener(new ProductNumberChangeListener(this, cartProduct));
            }
        }
        return convertView;
    }
}
