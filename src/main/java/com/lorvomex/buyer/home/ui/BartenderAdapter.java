/*
 * Binds each nearby bartender to a list row. The row shows an online-status badge, distance,
 * delivery time, avatar, name and rating, up to three product thumbnails with red-highlighted
 * prices, and a summary line of product count, brands, sales and minimum order. Rows are recycled
 * through a holder kept in the view's tag, and each bind rewrites or hides every part, so a reused
 * row shows nothing from its previous bartender. Strings, colours and the data list come from the
 * owning fragment.
 */
package com.lorvomex.buyer.home.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.OnlineStatus;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.BartenderEntity;
import com.lorvomex.buyer.entity.BartenderProductEntity;
import com.draroro.lib.adapter.ListBaseAdapter;
import com.draroro.lib.util.ImageLoaderUtils;
import com.draroro.lib.util.TextHighlighter;

import java.util.ArrayList;

class BartenderAdapter extends ListBaseAdapter<BartenderEntity> {
    /**
     * The owning fragment, used here for resources and formatted strings.
     */
    final BartenderHomeFragment fragment;

    /**
     * datalist is the fragment's bartenders list, handed to the base adapter as the rows to show.
     */
    public BartenderAdapter(BartenderHomeFragment fragment, Activity activity, ArrayList datalist) {
        super(activity, datalist);
        this.fragment = fragment;
    }

    /**
     * bartender item view
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ProductItemHolder holder;
        // A row is inflated only when no recycled view is passed in; the holder built from it is
        // stored in the tag and read back on reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_listitem_new, null);
            holder = new ProductItemHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (ProductItemHolder) view.getTag();
        }

        BartenderEntity entity = getItem(position);

        // 在线状态
        if (entity.UserStatus == OnlineStatus.Free.getValue()) {
            holder.sendType.setText(R.string.userState_free);
            holder.sendType.setTextColor(fragment.getResources().getColor(R.color.baserGreen));
            holder.sendType.setBackgroundResource(R.drawable.stroke_green_corners);
        } else if (entity.UserStatus == OnlineStatus.Busy.getValue()) {
            holder.sendType.setText(R.string.userState_busy);
            holder.sendType.setTextColor(fragment.getResources().getColor(R.color.baseYellow));
            holder.sendType.setBackgroundResource(R.drawable.stroke_yellow_corners);
        } else if (entity.UserStatus == OnlineStatus.OffLine.getValue()) {
            holder.sendType.setText(R.string.userState_offline);
            holder.sendType.setTextColor(fragment.getResources().getColor(R.color.text999));
            holder.sendType.setBackgroundResource(R.drawable.stroke_gray_corners);
        } else {
            // 默认空闲中
            holder.sendType.setText(R.string.userState_free);
            holder.sendType.setTextColor(fragment.getResources().getColor(R.color.baserGreen));
            holder.sendType.setBackgroundResource(R.drawable.stroke_green_corners);
        }
        holder.distance.setText(App.getInstance().formatDistance(entity.Distince));

        // The delivery text is first built from the SendTimeType number and then replaced by the
        // "unknown" string when that number is 0, so 0 is never shown as a time.
        holder.arriveTime.setText(fragment.getString(R.string.sendTimeType, String.valueOf(entity.SendTimeType)));
        if (entity.SendTimeType == 0) {
            holder.arriveTime.setText(fragment.getString(R.string.unknow));
        }

        // 头像
        ImageLoaderUtils.displayImageDefault(holder.bartenderIcon, App.getInstance().buildPicUrl(entity.UserIcon), R.drawable.ic_head_default);

        holder.bartenderName.setText(entity.RealName);// 店名
        holder.starRatingBar.setRating(entity.UserScore);// 星星

        // 先设置所有都不可见
        holder.productLayout01.setVisibility(View.INVISIBLE);
        holder.productLayout02.setVisibility(View.INVISIBLE);
        holder.productLayout03.setVisibility(View.INVISIBLE);

        // Product slots are filled cumulatively. With a size of 2, slots one and two are shown and
        // slot three stays hidden; with more than three products only the first three are shown. A
        // null list leaves all slots hidden.
        if (entity.DtProduct != null) {
            int size = entity.DtProduct.size();
            if (size >= 1) {
                holder.productLayout01.setVisibility(View.VISIBLE);
                BartenderProductEntity productEntity = entity.DtProduct.get(0);
                ImageLoaderUtils.displayImageDefault(holder.productImage01,
                        App.getInstance().buildPicUrl(productEntity.ProductImage),
                        R.drawable.ic_product_default);

                // The price is formatted once and used both inside the full price string and as
                // the substring to colour red, so the two always match.
                String price = App.getInstance().formatDecimal(productEntity.SalePrice);
                String priceText = fragment.getString(R.string.price, price);
                TextHighlighter.setColoredText(holder.productPrice01, priceText,
                        price, fragment.getResources().getColor(R.color.baseRed));
            }

            if (size >= 2) {
                holder.productLayout02.setVisibility(View.VISIBLE);
                BartenderProductEntity productEntity = entity.DtProduct.get(1);
                ImageLoaderUtils.displayImageDefault(holder.productImage02,
                        App.getInstance().buildPicUrl(productEntity.ProductImage),
                        R.drawable.ic_product_default);
                String price = App.getInstance().formatDecimal(productEntity.SalePrice);
                String priceText = fragment.getString(R.string.price, price);
                TextHighlighter.setColoredText(holder.productPrice02, priceText,
                        price, fragment.getResources().getColor(R.color.baseRed));
            }

            if (size >= 3) {
                holder.productLayout03.setVisibility(View.VISIBLE);
                BartenderProductEntity productEntity = entity.DtProduct.get(2);
                ImageLoaderUtils.displayImageDefault(holder.productImage03,
                        App.getInstance().buildPicUrl(productEntity.ProductImage),
                        R.drawable.ic_product_default);
                holder.productPrice03.setText(fragment.getString(R.string.price,
                        App.getInstance().formatDecimal(productEntity.SalePrice)));

                String price = App.getInstance().formatDecimal(productEntity.SalePrice);
                String priceText = fragment.getString(R.string.price, price);
                TextHighlighter.setColoredText(holder.productPrice03, priceText,
                        price, fragment.getResources().getColor(R.color.baseRed));
            }
        }

        // Brand names are joined with "|" and the trailing separator is then dropped: brands A and
        // B give "A|B|", then "A|B". With a null or empty brand list the string stays empty and
        // the trimming step is skipped.
        String brandString = "";
        if (entity.DtBrand != null) {
            int size = entity.DtBrand.size();
            for (int i = 0; i < size; i++) {
                brandString += entity.DtBrand.get(i).BrandName + "|";
            }
            if (!TextUtils.isEmpty(brandString)) {
                brandString = brandString.substring(0, brandString.length() - 1);
            }
        }
        // A null brand list shows an empty brand part next to the product count.
        holder.productNumAndBrand.setText(fragment.getString(R.string.numberAndBrand, entity.ProductNum, brandString));
        holder.hasSendProductNum.setText(fragment.getString(R.string.hasSendProductNum, entity.SaleCount));
        holder.lowestPrice.setText(fragment.getString(R.string.lowestPriceSend,
                App.getInstance().formatDecimal(entity.MuchToSend)));
        return view;
    }
}
