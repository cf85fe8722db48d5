/*
 * Keeps the activity's collection of selected attribute values in step with one check box. Each
 * checked change adds or removes this box's entity and then refreshes the summary text.
 */
package com.lorvomex.buyer.home.ui;

import android.widget.CompoundButton;

import com.lorvomex.buyer.entity.SystemAttributeValueEntity;

class AttrCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AttrSelectActivity activity;
    final SystemAttributeValueEntity entity;

    AttrCheckedChangeListener(AttrSelectActivity activity,
                              SystemAttributeValueEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches refresh the text after changing the collection, so the summary shown
        // always matches the selection.
        if (isChecked) {
            activity.selectedValues.add(this.entity);
            activity.updateSelectedText();
        } else {
            activity.selectedValues.remove(this.entity);
            activity.updateSelectedText();
        }
    }
}
