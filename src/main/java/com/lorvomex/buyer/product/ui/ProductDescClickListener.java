/*
 * Opens the product's description URL in WebViewActivity, under a fixed title, when the view is
 * clicked.
 */
package com.lorvomex.buyer.product.ui;

import android.view.View;

import com.lorvomex.buyer.webview.WebViewActivity;

/** 图文介绍点击listener */
class ProductDescClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;//父activity

    ProductDescClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Needs activity.detail to be loaded first, which ProductDetailLoadCallback does when its
        // request succeeds.
        String url = activity.detail.productinfo.ProductDesc;
        WebViewActivity.startFrom(activity, "图文介绍", url);
    }
}
