/*
 * Treats a click on its view as the system back action by calling onBackPressed on the search
 * screen it was built with.
 */
package com.lorvomex.buyer.home.ui;

import android.view.View;

class SearchBackListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchBackListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
