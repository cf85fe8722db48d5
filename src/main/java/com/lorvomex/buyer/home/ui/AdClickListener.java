/*
 * Opens the configured ad link in the in-app web view when the home list's ad header image is
 * tapped, reading the link from the app-wide config at the moment of the tap.
 */
package com.lorvomex.buyer.home.ui;

import android.text.TextUtils;
import android.view.View;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.webview.WebViewActivity;

class AdClickListener implements View.OnClickListener {
    final BartenderHomeFragment fragment;

    AdClickListener(BartenderHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when the config has not loaded or its ad URL is empty, so a tap before
        // the config arrives is ignored.
        if (App.getInstance().appConfig != null
                && !TextUtils.isEmpty(App.getInstance().appConfig.ADURL)) {
            WebViewActivity.startFrom(fragment.getActivity(), null,
                    App.getInstance().appConfig.ADURL);
        }
    }
}
