/*
 * Closes the filter popup and reports type 1 with the distance label once its button turns
 * checked; the unchecked callback that follows when another choice is made is ignored.
 */
package com.lorvomex.buyer.home.widget;

import android.content.Context;
import android.widget.CompoundButton;

import com.lorvomex.buyer.R;

class FilterDistanceListener implements CompoundButton.OnCheckedChangeListener {

    final FilterPopupWindow popup;
    final Context context;

    FilterDistanceListener(FilterPopupWindow window, Context context) {
        this.popup = window;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            popup.dismiss();
            popup.listener.onFilterSelected(1, context.getString(R.string.filter_distance));
        }
    }
}
