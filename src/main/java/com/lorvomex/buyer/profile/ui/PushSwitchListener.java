/*
 * Reacts to the message push switch and saves the new state first. Turning push on binds the push
 * id for the login account. Turning it off shows progress and asks App to cancel the binding, with
 * SwitchRequestCallback handling the answer.
 */
package com.lorvomex.buyer.profile.ui;

import android.widget.CompoundButton;

import com.lorvomex.buyer.App;

class PushSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    PushSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        App.getInstance().setMessagePush(isChecked);
        if (isChecked) {
            App app = App.getInstance();
            String account = App.getInstance().getLoginAccount();
            app.bindBaiduUid(account);
        } else {
            // Only the off path shows progress, because only that path has a callback that
            // dismisses it.
            activity.showProgress(null);
            App app = App.getInstance();
            String account = App.getInstance().getLoginAccount();
            SwitchRequestCallback callback = new SwitchRequestCallback(this);
            app.cancelBaiduUid(account, callback);
        }
    }
}
