/*
 * Caches the child views of one bartender list row so that an adapter can fill them without
 * repeated lookups. The constructor looks up each view once by id from the given row and stores it
 * in a final field. Three numbered slots each pair a product image, a price text and a layout, and
 * the row itself is kept as rootView.
 */
package com.lorvomex.buyer.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvomex.buyer.R;
import com.draroro.lib.widget.shapeimageview.PorterCircularImageView;

public class ProductItemHolder {

    public final TextView sendType;
    public final TextView arriveTime;
    public final TextView distance;

    public final PorterCircularImageView bartenderIcon;
    public final TextView bartenderName;
    public final RatingBar starRatingBar;

    public final PorterCircularImageView productImage01;
    public final TextView productPrice01;
    public final LinearLayout productLayout01;

    public final PorterCircularImageView productImage02;
    public final TextView productPrice02;
    public final LinearLayout productLayout02;

    public final PorterCircularImageView productImage03;
    public final TextView productPrice03;
    public final LinearLayout productLayout03;

    public final TextView productNumAndBrand;
    public final TextView hasSendProductNum;
    public final TextView lowestPrice;

    public final View rootView;

    final BartenderAdapter owner;




    /**
     * Each cast assumes the row layout holds a view of that type under that id: a missing id
     * leaves the field null, while a view of another type throws ClassCastException here, when the
     * holder is built.
     */
    public ProductItemHolder(BartenderAdapter adapter, View view) {
        owner = adapter;

        sendType = (TextView) view.findViewById(R.id.sendType);
        arriveTime = (TextView) view.findViewById(R.id.arriveTime);
        distance = (TextView) view.findViewById(R.id.distance);

        bartenderIcon = (PorterCircularImageView) view.findViewById(R.id.bartenderIcon);
        bartenderName = (TextView) view.findViewById(R.id.bartenderName);
        starRatingBar = (RatingBar) view.findViewById(R.id.starRatingBar);

        // The three product slots are looked up the same way, so the row layout must define all
        // nine slot ids for every slot field to be set.
        productImage01 = (PorterCircularImageView) view.findViewById(R.id.productImage01);
        productPrice01 = (TextView) view.findViewById(R.id.productPrice01);
        productLayout01 = (LinearLayout) view.findViewById(R.id.productLayout01);

        productImage02 = (PorterCircularImageView) view.findViewById(R.id.productImage02);
        productPrice02 = (TextView) view.findViewById(R.id.productPrice02);
        productLayout02 = (LinearLayout) view.findViewById(R.id.productLayout02);

        productImage03 = (PorterCircularImageView) view.findViewById(R.id.productImage03);
        productPrice03 = (TextView) view.findViewById(R.id.productPrice03);
        productLayout03 = (LinearLayout) view.findViewById(R.id.productLayout03);

        productNumAndBrand = (TextView) view.findViewById(R.id.productNumAndBrand);
        hasSendProductNum = (TextView) view.findViewById(R.id.hasSendProductNum);
        lowestPrice = (TextView) view.findViewById(R.id.lowestPrice);

        rootView = view;
    }


}
