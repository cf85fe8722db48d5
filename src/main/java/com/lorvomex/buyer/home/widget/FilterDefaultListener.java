/*
 * Reports the default choice from the filter popup: once its button becomes checked, it closes the
 * popup and passes type 0 with the localized default label to the popup's listener.
 */
package com.lorvomex.buyer.home.widget;

import android.content.Context;
import android.widget.CompoundButton;

import com.lorvomex.buyer.R;

class FilterDefaultListener implements CompoundButton.OnCheckedChangeListener {

    final FilterPopupWindow popup;
    final Context context;

    FilterDefaultListener(FilterPopupWindow popup, Context context) {
        this.popup = popup;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            popup.dismiss();
            popup.listener.onFilterSelected(0, context.getString(R.string.filter_default));
        }
    }
}
