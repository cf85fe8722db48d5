/*
 * Drives the web, share and WeChat entry screens under Robolectric. ShadowWebView loads nothing
 * and fires no callbacks, so the tests call onPageFinished and onReceivedError themselves. They
 * also fetch a page's title over HTTP and hand it to the screen, as the page's script would.
 * WXAPIFactory's static shareResultCode and payResultCode choose WeChat's answer, and each test
 * puts back the value it changed. Pay answers are collected from EventBus by the Payments
 * subscriber.
 */
package com.lorvomex.buyer.web;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.entity.PayEntity;
import com.lorvomex.buyer.event.ChoiceResult;
import com.lorvomex.buyer.profile.ui.SettingActivity;
import com.lorvomex.buyer.webview.WebViewActivity;
import com.lorvomex.buyer.wxapi.PayRequestSender;
import com.lorvomex.buyer.wxapi.ShareActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    // Settings > About opens the page (StatService on resume/pause); the page's <title>, handed back
    // through the JS bridge after the load, becomes the screen title.
    @Test
    public void aboutPageShowsWithItsTitle() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.aboutLayout).performClick();
        // Builds the web screen from the intent that the About click started.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, TestSupport.nextStarted()).setup();
        WebViewActivity web = controller.get();
        WebView view = webView(web.getWindow().getDecorView());
        ShadowWebView page = shadowOf(view);
        String url = settings.getString(R.string.url_about);
        assertEquals(url, page.getLastLoadedUrl());
        // The bridge object registered under this name is the activity itself, so page script
        // calls reach its initTitle.
        assertSame(web, page.getJavascriptInterface("ddjJSInterface"));

        // After the load, the client loads a javascript: URL asking the page to pass its title to
        // initTitle.
        page.getWebViewClient().onPageFinished(view, url);
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:window.ddjJSInterface.initTitle("));
        // That script never runs here, so the test reads the page's title itself and calls
        // initTitle as the bridge would.
        web.initTitle(pageTitle(url));
        // Lets any main-thread work posted by initTitle run before the toolbar text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("关于我们", ((TextView) web.findViewById(R.id.toolbarTitle)).getText().toString());
        // Runs the pause and resume callbacks; passing means neither threw.
        controller.pause().resume();
    }

    // An empty link shows "无效链接" and closes; a failed load is covered by a white view and asks for no title.
    @Test
    public void brokenLinksShowNoPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startFrom(host, null, "");
        WebViewActivity empty = TestSupport.launch(TestSupport.nextStarted());
        assertEquals("无效链接", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        // Nothing listens on port 1, and the error is then fired by hand with -6,
        // WebViewClient.ERROR_CONNECT.
        String url = "http://127.0.0.1:1/page/none";
        WebViewActivity.startFrom(host, null, url);
        WebViewActivity web = TestSupport.launch(TestSupport.nextStarted());
        WebView view = webView(web.getWindow().getDecorView());
        ShadowWebView page = shadowOf(view);
        // The count taken before the error is the index at which the added cover view is expected.
        int children = view.getChildCount();
        page.getWebViewClient().onReceivedError(view, -6, "net::ERR_CONNECTION_REFUSED", url);
        page.getWebViewClient().onPageFinished(view, url);
        // The last loaded URL is still the page, so the failed load made no javascript: title
        // request.
        assertEquals(url, page.getLastLoadedUrl());
        assertEquals(children + 1, view.getChildCount());
        assertEquals(Color.WHITE, ((ColorDrawable) view.getChildAt(children).getBackground()).getColor());
    }

    // A share from the share sheet comes back to WXEntryActivity, which toasts WeChat's answer and closes.
    @Test
    public void shareAnswerIsShownByEntryActivity() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareActivity.startShare(host, "好友送你一个红包", "领取优惠券", null, "http://127.0.0.1:18080/page/share");
        ShareActivity share = TestSupport.launch(TestSupport.nextStarted());
        share.findViewById(R.id.shareFriend).performClick();
        Activity entry = TestSupport.launch(TestSupport.nextStarted());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        // The second share gets a cancel answer; finally restores ERR_OK so later tests see
        // success.
        WXAPIFactory.shareResultCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        try {
            share.findViewById(R.id.shareFriendCircle).performClick();
            assertTrue(TestSupport.launch(TestSupport.nextStarted()).isFinishing());
            assertEquals("已取消分享", ShadowToast.getTextOfLatestToast());
        } finally {
            WXAPIFactory.shareResultCode = BaseResp.ErrCode.ERR_OK;
        }
    }

    // WeChat's pay answer reaches WXPayEntryActivity, which posts it as a ChoiceResult and closes; unpaid unless WeChat says OK.
    @Test
    public void payAnswerIsPostedAsChoiceResult() throws Exception {
        Payments payments = new Payments();
        // Registered before any send so every posted ChoiceResult is captured; unregistered in
        // finally.
        EventBus.getDefault().register(payments);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayEntity entity = new PayEntity();
        entity.appid = "wx-app";
        entity.prepayid = "prepay-1";
        try {
            new PayRequestSender(host).sendPay(entity);
            assertTrue(TestSupport.launch(TestSupport.nextStarted()).isFinishing());
            assertFalse(payments.results.get(0).success);
            // The first send sees ERR_USER_CANCEL, whose code is -2, which is the code in this
            // message.
            assertEquals("支付结果：用户取消;code=-2", payments.results.get(0).message);

            WXAPIFactory.payResultCode = BaseResp.ErrCode.ERR_OK;
            new PayRequestSender(host).sendPay(entity);
            TestSupport.launch(TestSupport.nextStarted());
            assertTrue(payments.results.get(1).success);
        } finally {
            // Puts back the cancel answer that the first send in this test relied on.
            WXAPIFactory.payResultCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            EventBus.getDefault().unregister(payments);
        }
    }

    public static class Payments {
        final List<ChoiceResult> results = new ArrayList<>();

        @Subscribe
        public void onEvent(ChoiceResult result) {
            results.add(result);
        }
    }

    /**
     * Depth-first, in child order: returns the first WebView found, or null if there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The <title> of the page as a browser loads it (the app's links name port 18080; the stand-in runs on its own port). */
    private static String pageTitle(String url) throws Exception {
        URL page = new URL(url.replace(":18080", ":" + TestSupport.server().getPort()));
        try (Scanner in = new Scanner(page.openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body; the lazy group takes the first
            // title, and '.' won't cross a line break.
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(in.useDelimiter("\\A").next());
            return title.find() ? title.group(1) : null;
        }
    }
}
