/*
 * Hosts a Cordova web page below a native toolbar; the page is opened through startFrom with a
 * title and address in the intent. onCreate sets up the swipe-back helper and registers the
 * activity on the shared activity stack before init builds the layout and the address is loaded; a
 * blank address shows a toast and closes the activity. The custom web view and chrome client
 * supply a progress bar. onMessage follows page events: it records the current address, fetches
 * the page title into the toolbar when none was passed in, and lays a white view over the page
 * after a load error.
 */
package com.lorvomex.buyer.webview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorvomex.buyer.R;
import com.draroro.lib.util.ActivityStack;
import com.draroro.lib.util.StringUtil;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * 通用WebView
 */
public class WebViewActivity extends CordovaActivity {

    protected RelativeLayout toolbar;

    protected TextView toolbarTitle;
    protected TextView toolbarLeft;
    protected TextView toolbarRight;

    /**
     * Created lazily by showProgressDialog and reused for every later call.
     */
    public ProgressDialog mProgressDialog;
    protected String mProgressMessage = "请稍候...";

    protected String title;
    protected String url;
    public Resources res;
    public LayoutInflater mInflater;
    public String actName = getClass().getSimpleName();
    /**
     * Set by a load or SSL error and cleared when the next page starts loading.
     */
    public boolean error = false;
    private View errorView;

    public void onRightClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        mInflater = LayoutInflater.from(this);
        // The helper must exist before super.init() builds the layout, because findViewById falls
        // back to it.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();

        ActivityStack.getInstance().addActivity(this);
        // super.init() builds the web view and clients through makeWebView and makeChromeClient
        // and passes them to the three-argument init below, which creates the toolbar.
        super.init();

        title = getIntent().getStringExtra("obj");
        // The title is set only after init, so toolbarTitle exists and onTitleChanged can show the
        // text.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        url = getIntent().getStringExtra("url_link");
        // Without an address there is nothing to show, so the activity closes right after the
        // toast.
        if (!StringUtil.isEmpty(url)) {
            loadUrl(url);
        } else {
            showShortToast("无效链接");
            finish();
        }

    }

    /**
     * @param activity
     * @param title    H5页面标题
     * @param url      H5页面链接
     */
    public static void startFrom(Activity activity, String title, String url) {
        // The extra keys must match those read back in onCreate.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("obj", title);
        intent.putExtra("url_link", url);
        activity.startActivity(intent);
    }

    /**
     * Builds the layout: toolbar on top, web view below.
     *
     * @param appView 内容区域
     * @param webViewClient
     * @param chromeClient
     */
    @Override
    public void init(CordovaWebView appView, CordovaWebViewClient webViewClient, CordovaChromeClient chromeClient)  {
        // The toolbar is added to root before the web view, so it sits on top.
        initTollBar();
        root.addView(toolbar);

        this.appView = appView;
        this.appView.setWebViewClient(webViewClient);
        this.appView.setWebChromeClient(chromeClient);
        webViewClient.setWebView(this.appView);
        chromeClient.setWebView(this.appView);

        // Weight 1 lets the web view fill the height left under the toolbar in the root layout.
        this.appView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        // The DisallowOverscroll preference turns off the overscroll glow and bounce.
        if (this.getBooleanProperty("DisallowOverscroll", false) && android.os.Build.VERSION.SDK_INT >= 9) {
            this.appView.setOverScrollMode(CordovaWebView.OVER_SCROLL_NEVER);
        }

        // The interface is added only from API 17 on, where only @JavascriptInterface methods such
        // as initTitle are callable from the page. The name must match the one used in the script
        // that onMessage loads.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            this.appView.addJavascriptInterface(this, "ddjJSInterface");
        }
        root.addView(this.appView);

        root.setBackgroundColor(Color.WHITE);

        setContentView(root);

        cancelLoadUrl = false;
    }

    /**
     * Called from JavaScript with the page title
     *
     * @param title
     */
    @JavascriptInterface
    public void initTitle(final String title) {
        // Calls from the page arrive off the main thread, so setTitle is moved onto it with
        // runOnUiThread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTitle(title);
                    }
                });
            }
        });
    }

    protected void initTollBar() {
        // The toolbar is inflated without a parent; init adds it to root. The left button goes
        // back, and the right one calls onRightClick, which does nothing here unless overridden.
        toolbar = (RelativeLayout) mInflater.inflate(R.layout.layout_toolbar_fragment, null);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbarLeft = (TextView) toolbar.findViewById(R.id.toolbarLeft);
        toolbarRight = (TextView) toolbar.findViewById(R.id.toolbarRight);

        toolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        toolbarLeft.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_back), null, null, null);
    }

    protected void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showProgressDialog(String message) {
        // An empty or null message falls back to mProgressMessage.
        String defaultMessage = mProgressMessage;
        if (!StringUtil.isEmpty(message)) {
            defaultMessage = message;
        }

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // A dialog that is already showing is dismissed first, so show() runs again with the new
        // message.
        closeProgressDialog();

        mProgressDialog.setMessage(defaultMessage);
        mProgressDialog.show();
    }

    protected void showProgressDialog(int resId) {

        String message = getResources().getString(resId);

        showProgressDialog(message);
    }

    public void showShortToast(String text) {
        // Empty text shows nothing; the resource-id overloads look the string up and apply the
        // same check.
        if (!StringUtil.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showShortToast(int resId) {
        String text = getString(resId);
        showShortToast(text);
    }

    public void showLongToast(String text) {
        if (!StringUtil.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }

    public void showLongToast(int resId) {
        String text = getString(resId);
        showLongToast(text);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch from this screen slides in from the right.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing slides out to the right, the reverse of the launch animation.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Closes without the slide-out transition that finish() adds.
     */
    public void finishNoAnim() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the activity from the shared stack it joined in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as current and starts page statistics; onPause ends them under the
        // same local class name.
        ActivityStack.getInstance().setCurrentActivity(this);
        StatService.onPageStart(this, getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getLocalClassName());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // toolbarTitle is null until init has built the toolbar, so a title set earlier is not
        // shown there.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    protected CordovaWebView makeWebView() {
        // Cordova calls this and makeChromeClient from init(); together they supply the
        // progress-bar web view and the client that drives it.
        return new ProgressWebView(this);
    }

    @Override
    protected CordovaChromeClient makeChromeClient(CordovaWebView webView) {
        return new ProgressChormeClient(this, webView);
    }

    /**
     * Handles page load events from the web view.
     *
     * @param id   The message id
     * @param data The message data
     */
    @Override
    public Object onMessage(String id, Object data) {
        // Page start clears the error state and its overlay; other unhandled ids go to Cordova.
        if ("onPageStarted".equals(id)) {
            error = false;
            if (errorView != null) {
                appView.removeView(errorView);
                errorView = null;
            }
        } else if ("onPageFinished".equals(id)) {
            // The address of the finished page replaces the one from the intent.
            url = (String) data;
            if (error) {
                // A white overlay inside the web view covers the error page; the next page start
                // removes it.
                View view = new View(this);
                view.setBackgroundColor(Color.WHITE);
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
                appView.addView(view);
                errorView = view;
            } else {
                // Runs only when the intent gave no title. On API 17 and later, JavaScript reads
                // the first title element and calls initTitle through the interface registered in
                // init; older versions use the web view's own title if it has one.
                if (TextUtils.isEmpty(title)) {
                    if (android.os.Build.VERSION.SDK_INT >= 17) {
                        loadUrl("javascript:window.ddjJSInterface.initTitle(document.getElementsByTagName(\"title\")[0].innerHTML)");
                    } else if (appView != null && !TextUtils.isEmpty(appView.getTitle())) {
                        setTitle(appView.getTitle());
                    }
                }
            }
        } else if ("onReceivedError".equals(id)) {
            error = true;
        } else if ("onReceivedSslError".equals(id)) {
            error = true;
        } else {
            super.onMessage(id, data);
        }
        // Always returns null, also for ids passed on to Cordova, whose return value is dropped.
        return null;
    }

    private SwipeBackActivityHelper mHelper;

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Views not found in the activity's own hierarchy are looked up in the swipe-back layout;
        // mHelper is still null for calls made before onCreate creates it.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Completes the helper's setup once onCreate has set the content view.
        mHelper.onPostCreate();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void scrollToFinishActivity() {
        // The window is made translucent first, so the activity below shows while this one slides
        // away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
