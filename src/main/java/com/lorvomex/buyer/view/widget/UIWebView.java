/*
 * Subclasses WebView without changing its behaviour. Every constructor and loadUrl pass straight
 * to WebView, so the class works anywhere a WebView is expected.
 */
package com.lorvomex.buyer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class UIWebView extends WebView {

    public UIWebView(Context context) {
        super(context);
    }

    public UIWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

}
