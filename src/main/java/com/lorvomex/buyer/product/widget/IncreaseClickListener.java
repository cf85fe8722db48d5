/*
 * Raises the picker's count by one on each click and lets the picker's change listener veto the
 * new value.
 */
package com.lorvomex.buyer.product.widget;

import android.view.View;

import com.lorvomex.buyer.BaseActivity;

/** 增加数量点击listener */
class IncreaseClickListener implements View.OnClickListener {
    final ProductNumPicker picker;//父picker

    IncreaseClickListener(ProductNumPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // The count is raised first so that validate sees the new value. For example, 3 becomes 4,
        // and if validate(4) returns false the count goes back to 3 and a stock toast appears.
        picker.number++;
        if (picker.changeListener != null) {
            if (picker.changeListener.validate(picker.number)) {
                picker.setNumber(picker.number);
            } else {
                picker.number--;
                picker.setNumber(picker.number);
                ((BaseActivity) picker.context).showToast("库存不足");
            }
        } else {
            picker.setNumber(picker.number);
        }
    }
}
