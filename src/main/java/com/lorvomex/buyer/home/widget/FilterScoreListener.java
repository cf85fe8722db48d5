/*
 * Closes the filter popup and reports type 3 with the score label when its button becomes checked;
 * an unchecked state change does nothing.
 */
package com.lorvomex.buyer.home.widget;

import android.content.Context;
import android.widget.CompoundButton;

import com.lorvomex.buyer.R;

class FilterScoreListener implements CompoundButton.OnCheckedChangeListener {

    final FilterPopupWindow popup;
    final Context context;

    FilterScoreListener(FilterPopupWindow window, Context context) {
        this.popup = window;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            popup.dismiss();
            popup.listener.onFilterSelected(3, context.getString(R.string.filter_score));
        }
    }
}
