/*
 * Maps the main screen's radio tabs to the tab names passed to switchTab, and keeps the order tab
 * behind login: when logged out it re-selects the previous tab and opens the login screen instead.
 */
package com.lorvomex.buyer.home.ui;

import android.widget.RadioGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.login.ui.LoginActivity;

class MainTabListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity activity;

    MainTabListener(MainActivity act) {
        activity = act;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.act_main_tab_home:
                activity.switchTab("home");
                break;
            case R.id.act_main_tab_order:
                if (App.getInstance().isLoggedIn()) {
                    activity.switchTab("order");
                } else {
                    // Not logged in: restore the previous tab and ask for login
                    if ("home".equals(activity.currentTab)) {
                        // Checking another button in the group fires this listener again with that
                        // button's id, so the restored tab also goes through switchTab.
                        activity.homeTab.setChecked(true);
                    } else {
                        activity.profileTab.setChecked(true);
                    }
                    LoginActivity.start(activity);
                }
                break;
            case R.id.act_main_tab_profile:
                activity.switchTab("profile");
                break;
            // Any other id falls back to home, including -1, which the group reports when its
            // check is cleared.
            default:
                activity.switchTab("home");
                break;
        }
    }
}
