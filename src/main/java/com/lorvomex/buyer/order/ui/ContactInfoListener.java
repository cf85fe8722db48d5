/*
 * Receives the contact and position picked in the send-scene dialog and copies them into the
 * confirm activity's orderRequest as UserCall and Position. It reaches that activity through the
 * OrderSendSceneCallback that created it.
 */
package com.lorvomex.buyer.order.ui;

import android.text.TextUtils;

import com.lorvomex.buyer.order.view.SceneSelectCallback;

class ContactInfoListener implements SceneSelectCallback {
    ContactInfoListener(OrderSendSceneCallback parent) {
        this.parent = parent;
    }

    final OrderSendSceneCallback parent;

    @Override
    public void onSceneSelected(String contact, String position) {
        // Each value is written only when non-empty, so an empty pick keeps whatever the request
        // already held.
        if (!TextUtils.isEmpty(contact)) {
            parent.activity.orderRequest.UserCall = contact;
        }
        if (!TextUtils.isEmpty(position)) {
            parent.activity.orderRequest.Position = position;
        }
    }
}
