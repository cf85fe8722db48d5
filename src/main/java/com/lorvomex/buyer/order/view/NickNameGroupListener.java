/*
 * When the custom-nickname radio is checked, unchecks every preset option in the dialog's nickname
 * group, so a typed nickname and a preset cannot both stay selected.
 */
package com.lorvomex.buyer.order.view;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class NickNameGroupListener implements CompoundButton.OnCheckedChangeListener {

    final SendSceneDialog dialog;

    NickNameGroupListener(SendSceneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            int count = dialog.nickNameGroup.getChildCount();

            for (int i = 0; i < count; i++) {
                // Every child of the group must be a RadioButton, or this cast throws.
                RadioButton radioButton = (RadioButton) dialog.nickNameGroup.getChildAt(i);
                radioButton.setChecked(false);
            }
        }
    }

}
