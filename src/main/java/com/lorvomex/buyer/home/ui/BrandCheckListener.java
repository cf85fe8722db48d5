/*
 * Runs a keyword search with the brand's name whenever its button's checked state changes, on both
 * checking and unchecking, by calling back into the search screen.
 */
package com.lorvomex.buyer.home.ui;

import android.widget.CompoundButton;

import com.lorvomex.buyer.entity.BrandEntity;

class BrandCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SearchActivity activity;
    final BrandEntity entity;

    BrandCheckListener(SearchActivity act, BrandEntity entity) {
        activity = act;
        this.entity = entity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.searchKeyword(entity.BrandName);
    }
}
