/*
 * When a preset nickname option is checked, clears the custom-nickname radio and stores the
 * option's label as the dialog's nickName. Unchecking does nothing, so the last choice is kept.
 */
package com.lorvomex.buyer.order.view;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class NickNameOptionListener implements CompoundButton.OnCheckedChangeListener {

    final SendSceneDialog dialog;
    final RadioButton option;

    NickNameOptionListener(SendSceneDialog dialog, RadioButton radioButton) {
        this.dialog = dialog;
        this.option = radioButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            dialog.nickNameCustomRadio.setChecked(false);
            dialog.nickName = option.getText().toString();
        }
    }

}
