/*
 * Opens the recommendation page in WebViewActivity, taking the address from the url_recomm string
 * resource and passing null as the second argument.
 */
package com.lorvomex.buyer.profile.ui;

import android.view.View;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.webview.WebViewActivity;

class RecommendClickListener implements android.view.View.OnClickListener {

    final RecommendActivity activity;

    RecommendClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        android.app.Activity host = activity;
        WebViewActivity.startFrom(host, null, activity.getString(R.string.url_recomm));
    }
}
