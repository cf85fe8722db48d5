/*
 * When a preset area option is checked, clears the custom-area radio and records the option's
 * label as the dialog's area. Unchecking does nothing, so area keeps the last choice.
 */
package com.lorvomex.buyer.order.view;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class AreaOptionListener implements CompoundButton.OnCheckedChangeListener {

    final SendSceneDialog dialog;
    final RadioButton option;

    AreaOptionListener(SendSceneDialog dialog, RadioButton radioButton) {
        this.dialog = dialog;
        this.option = radioButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            dialog.areaRadio.setChecked(false);
            dialog.area = option.getText().toString();
        }
    }

}
