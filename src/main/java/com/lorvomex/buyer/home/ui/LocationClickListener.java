/*
 * Opens the address picker for the city found by the last successful location fix, passing the
 * current coordinates.
 */
package com.lorvomex.buyer.home.ui;

import android.text.TextUtils;
import android.view.View;

class LocationClickListener implements View.OnClickListener {
    final BartenderHomeFragment fragment;

    LocationClickListener(BartenderHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String city = (String) fragment.toolbarTitle.getTag();
        // The city tag is set by onReceiveLocation, so taps made before a good fix do nothing.
        if (!TextUtils.isEmpty(city)) {
            ChangLocationActivity.start(fragment.getActivity(), fragment, city, fragment.latitude.doubleValue(), fragment.longitude.doubleValue());
        }
    }
}
