/*
 * Shows a full-screen popup of four radio filter choices and turns a selection into a numeric code
 * and a label. The constructor inflates the layout, binds the buttons and gives each button its
 * own listener class. Each of those listeners reads the package-visible listener field, dismisses
 * the popup and calls onFilterSelected with 0 for default, 1 for distance, 2 for sales or 3 for
 * score.
 */
package com.lorvomex.buyer.home.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvomex.buyer.R;

public class FilterPopupWindow extends PopupWindow {

    private RadioGroup group;
    private RadioButton defaultFilterButton;
    private RadioButton distanceButton;
    private RadioButton saleButton;
    private RadioButton scoreButton;

    OnFilterSelectedListener listener;

    public FilterPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so its root's layout params are ignored, and
        // the width and height set below decide the popup's size.
        View view = inflater.inflate(R.layout.popupwindow_product_filter, null);

        bindViews(view);
        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take input focus, so the back key dismisses it instead of
        // reaching the screen below.
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.line));
        this.setBackgroundDrawable(dw);

        // setListener has to be called before the user picks a choice: each listener dereferences
        // the listener field as soon as its button becomes checked, and that field is null until
        // set.
        defaultFilterButton.setOnCheckedChangeListener(new FilterDefaultListener(this, context));
        distanceButton.setOnCheckedChangeListener(new FilterDistanceListener(this, context));
        saleButton.setOnCheckedChangeListener(new FilterSaleListener(this, context));
        scoreButton.setOnCheckedChangeListener(new FilterScoreListener(this, context));
    }

    private void bindViews(View view) {
        group = (RadioGroup) view.findViewById(R.id.group);
        defaultFilterButton = (RadioButton) view.findViewById(R.id.defaultFilter);
        distanceButton = (RadioButton) view.findViewById(R.id.distance);
        saleButton = (RadioButton) view.findViewById(R.id.sale);
        scoreButton = (RadioButton) view.findViewById(R.id.score);
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }
}
