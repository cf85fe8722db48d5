// Stand-in for Apache Cordova 3: an activity showing one CordovaWebView in a vertical root layout.
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class CordovaActivity extends Activity implements CordovaInterface {

    protected LinearLayout root;
    protected CordovaWebView appView;
    /** While set, loadUrl loads nothing. */
    protected boolean cancelLoadUrl = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
    }

    public void init() {
        CordovaWebView webView = makeWebView();
        init(webView, makeWebViewClient(webView), makeChromeClient(webView));
    }

    public void init(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient chromeClient) {
        appView = webView;
        appView.setWebViewClient(webViewClient);
        appView.setWebChromeClient(chromeClient);
        appView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        root.addView(appView);
        setContentView(root);
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebView(this);
    }

    protected CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
        return new CordovaWebViewClient(this, webView);
    }

    protected CordovaChromeClient makeChromeClient(CordovaWebView webView) {
        return new CordovaChromeClient(this, webView);
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        if (!cancelLoadUrl) {
            appView.loadUrl(url);
        }
    }

    /**
     * A boolean preference passed in the intent extras.
     */
    public boolean getBooleanProperty(String name, boolean defaultValue) {
        Bundle extras = getIntent().getExtras();
        return extras == null ? defaultValue : extras.getBoolean(name, defaultValue);
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Every message is ignored here, whereas Cordova's activity acts on some, such as "exit"
        // and "onReceivedError".
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.destroy();
        }
    }
}
