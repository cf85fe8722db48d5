/*
 * Makes a group of check boxes act as a single choice: when a tap leaves this box checked, the
 * owning activity clears the other boxes in the same flow group.
 */
package com.lorvomex.buyer.home.ui;

import android.view.View;
import android.widget.CheckBox;

import com.lorvomex.buyer.home.widget.FlowRadioGroup;

class AttrBoxClickListener implements View.OnClickListener {
    final AttrSelectActivity activity;
    final CheckBox checkBox;
    final FlowRadioGroup group;

    AttrBoxClickListener(AttrSelectActivity activity, CheckBox checkBox, FlowRadioGroup group) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // A tap that unchecks the box leaves the other boxes alone, so the group can end up with
        // no box checked.
        if (this.checkBox.isChecked()) {
            activity.uncheckOthers(this.group, this.checkBox);
        }
    }
}
