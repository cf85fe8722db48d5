/*
 * Receives the result of cancelling the push binding started by PushSwitchListener; both outcomes
 * dismiss the progress, and a failure also shows its message and turns the switch back on.
 */
package com.lorvomex.buyer.profile.ui;

import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class SwitchRequestCallback implements RequestCallback {

    final PushSwitchListener listener;

    SwitchRequestCallback(PushSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(String message, ApiException error) {
        listener.activity.dismissProgress();
        listener.activity.showToast(message);
        // If this toggle carries PushSwitchListener, setChecked(true) runs that listener again,
        // which stores push as enabled and binds again.
        listener.activity.messagePushToggle.setChecked(true);
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onSuccess(Object result) {
        listener.activity.dismissProgress();
    }
}
