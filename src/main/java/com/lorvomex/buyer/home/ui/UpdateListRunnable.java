/*
 * Pushes the fragment's loaded bartenders to the adapter and switches the header between the count
 * line and the empty state. It runs after the refresh header has closed.
 */
package com.lorvomex.buyer.home.ui;

import android.view.View;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;

class UpdateListRunnable implements Runnable {
    final BartenderHomeFragment fragment;

    UpdateListRunnable(BartenderHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // With rows loaded, the header shows the distance and total; a total of 25 puts "25" into
        // the count string. With no rows, the no-data layout is shown, and its tip reads "no
        // bartenders" when coordinates exist or "location failed" when they are null.
        if (fragment.itemCount > 0) {
            fragment.numberText.setVisibility(View.VISIBLE);
            fragment.numberText.setText(fragment.getString(R.string.product_num,
                    App.getInstance().formatDistance(fragment.distance),
                    String.valueOf(fragment.totalCount)));
            fragment.refreshLayout.setNoDataLayoutVisible(View.GONE);
        } else {
            fragment.numberText.setVisibility(View.INVISIBLE);
            fragment.refreshLayout.setNoDataLayoutVisible(View.VISIBLE);
            if (fragment.latitude != null && fragment.longitude != null) {
                fragment.tipText.setText(fragment.getString(R.string.toast_home_bartender_nodata));
            } else {
                fragment.tipText.setText(fragment.getString(R.string.toast_home_bartender_locationFail));
            }
        }

        // The adapter is refilled from the same bartenders list each time, so it reflects the
        // clears and appends made by the callback.
        fragment.adapter.setItems(fragment.bartenders);
    }
}
