/*
 * Lowers the picker's count by one on each click, then passes the new value to the change
 * listener.
 */
package com.lorvomex.buyer.product.widget;

import android.view.View;

/** 减少数量点击listener */
class ReduceClickListener implements View.OnClickListener {
    final ProductNumPicker picker;//父picker

    ReduceClickListener(ProductNumPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.number--;
        picker.setNumber(picker.number);

        if (picker.changeListener != null) {
            // The returned flag is not checked, so the decrease is not rolled back here.
            picker.changeListener.validate(picker.number);
        }
    }
}
