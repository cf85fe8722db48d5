/*
 * Closes the filter popup and reports type 2 with the sales label when its button becomes checked.
 * The popup's listener must already be set through setListener, or the report throws
 * NullPointerException.
 */
package com.lorvomex.buyer.home.widget;

import android.content.Context;
import android.widget.CompoundButton;

import com.lorvomex.buyer.R;

class FilterSaleListener implements CompoundButton.OnCheckedChangeListener {

    final FilterPopupWindow popup;
    final Context context;

    FilterSaleListener(FilterPopupWindow window, Context context) {
        this.popup = window;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            popup.dismiss();
            popup.listener.onFilterSelected(2, context.getString(R.string.filter_sale));
        }
    }
}
