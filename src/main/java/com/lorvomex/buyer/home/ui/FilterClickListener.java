/*
 * Toggles the sort popup under the filter button. The popup is created on the first tap, and its
 * selections are wired back to the fragment's onFilterSelected.
 */
package com.lorvomex.buyer.home.ui;

import android.view.View;

import com.lorvomex.buyer.home.widget.FilterPopupWindow;

class FilterClickListener implements View.OnClickListener {
    final BartenderHomeFragment fragment;

    FilterClickListener(BartenderHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The popup is created lazily and stored on the fragment, so later taps reuse the same
        // window and its listener.
        if (fragment.filterPopup == null) {
            fragment.filterPopup = new FilterPopupWindow(fragment.getActivity());
            fragment.filterPopup.setListener(fragment);
        }

        if (fragment.filterPopup.isShowing()) {
            fragment.filterPopup.dismiss();
        } else {
            fragment.filterPopup.showAsDropDown(fragment.filterButton);
        }
    }
}
