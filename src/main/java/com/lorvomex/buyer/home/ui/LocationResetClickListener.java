/*
 * Closes the address picker and makes the home screen locate again, by posting a result event that
 * carries a blank request.
 */
package com.lorvomex.buyer.home.ui;

import android.view.View;

import com.lorvomex.buyer.event.NearbyBartenderResult;
import com.lorvomex.buyer.network.request.GetNearbyBartenderRequest;

import de.greenrobot.event.EventBus;

class LocationResetClickListener implements View.OnClickListener{
    final ChangLocationActivity activity;

    LocationResetClickListener(ChangLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NearbyBartenderResult event = new NearbyBartenderResult();
        // The blank request has no filters, so the home screen leaves its coordinates null and its
        // refresh starts a new location fix.
        event.request = new GetNearbyBartenderRequest();
        EventBus.getDefault().post(event);
        activity.finish();
    }
}
