/*
 * When the custom-area radio is checked, unchecks every preset option in the dialog's area group,
 * so a typed area and a preset cannot both stay selected.
 */
package com.lorvomex.buyer.order.view;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class AreaGroupListener implements CompoundButton.OnCheckedChangeListener {

    final SendSceneDialog dialog;

    AreaGroupListener(SendSceneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            int count = dialog.areaGroup.getChildCount();

            for (int i = 0; i < count; i++) {
                // Every child of the group must be a RadioButton, or this cast throws.
                RadioButton radioButton = (RadioButton) dialog.areaGroup.getChildAt(i);
                radioButton.setChecked(false);
            }
        }
    }

}
