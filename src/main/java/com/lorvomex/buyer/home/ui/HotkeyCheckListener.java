/*
 * Runs a search with the hotkey entity's keyword on every checked-state change of its button, both
 * checking and unchecking, through the search screen it was built with.
 */
package com.lorvomex.buyer.home.ui;

import android.widget.CompoundButton;

import com.lorvomex.buyer.entity.HotkeyEntity;

class HotkeyCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SearchActivity activity;
    final HotkeyEntity entity;

    HotkeyCheckListener(SearchActivity act, HotkeyEntity en) {
        activity = act;
        entity = en;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.searchKeyword(entity.Keyword);
    }
}
