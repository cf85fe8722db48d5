/*
 * Bridges a WebView page to native screens. The page sends commands as URLs that start with one of
 * two string-resource prefixes; handleUrl decodes each into a JSON command and dispatches on its
 * action, and results go back to the page by loading javascript: URLs that call a page function
 * with a code. The owner must assign webView, call onCreate to subscribe to pay-result, login and
 * reload events on RxBus, and call onDestroy to drop those subscriptions and cancel in-flight cart
 * and order requests. callbackModel and shareModel remember the last pay and share commands so
 * that later events answer the right page callback, and menuItems holds the page's toolbar buttons
 * for WebActivity.
 */
package com.lorvomex.buyer.web.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.alipay.AliPayHelper;
import com.lorvomex.buyer.event.CartChangedEvent;
import com.lorvomex.buyer.event.CartChangedEvent2;
import com.lorvomex.buyer.event.CartRefreshEvent2;
import com.lorvomex.buyer.event.CloseEvent;
import com.lorvomex.buyer.event.LoginEvent;
import com.lorvomex.buyer.event.PayResultEvent;
import com.lorvomex.buyer.event.ReloadEvent;
import com.lorvomex.buyer.event.ShareResultEvent;
import com.lorvomex.buyer.net.api.CartService;
import com.lorvomex.buyer.net.api.ConfirmOrderRequest;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.util.UrlDecoder;
import com.lorvomex.buyer.home.view.MainActivity;
import com.lorvomex.buyer.login.view.LoginActivity;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.CartConfirmModel;
import com.lorvomex.buyer.model.CartNumModel;
import com.lorvomex.buyer.model.JSAddCartModel;
import com.lorvomex.buyer.model.JSGoHomeModel;
import com.lorvomex.buyer.model.JSMenuModel;
import com.lorvomex.buyer.model.JSModel;
import com.lorvomex.buyer.model.JSOpenModel;
import com.lorvomex.buyer.model.JSPayModel;
import com.lorvomex.buyer.model.JSShareImageTextModel;
import com.lorvomex.buyer.model.JSShareModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.order.view.OrderConfirmActivity;
import com.lorvomex.buyer.raise.view.RaiseWineActivity;
import com.lorvomex.buyer.view.widget.ShareDialog;
import com.lorvomex.buyer.web.view.WebActivity;
import com.lorvomex.buyer.wxapi.WxPayHelper;
import com.google.gson.reflect.TypeToken;
import com.draroro.util.JsonUtil;
import com.draroro.util.RxBus;
import com.draroro.view.activity.MessageView;
import com.draroro.viewmodel.BaseViewModel;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;

public class WebViewModel extends BaseViewModel {

    /**
     * Must be set by the owner before any event arrives, because the event handlers and request
     * callbacks below load script into it.
     */
    public WebView webView;
    public Subscription payResultSubscription;
    public Subscription tokenSubscription;
    public Subscription shareSubscription;
    public Subscription reloadSubscription;
    /**
     * Filled by the navbuttons command and read by WebActivity when it builds its menu; null until
     * the page sends one.
     */
    public ArrayList<JSMenuModel> menuItems;
    /**
     * The last share or shareimage command; its callback receives the share result.
     */
    private JSModel shareModel;
    private RequestSubscription cartRequest;
    private RequestSubscription confirmRequest;
    /**
     * The last pay command; its callback name is used when a pay result arrives.
     */
    private JSModel callbackModel;
    /**
     * Read once when the view model is constructed, and used by confirmOrder.
     */
    public AddressModel address = App.getInstance().getAddress();
    /**
     * Compared in the share-result handler to choose a log message for the values 1 and 2.
     */
    public int shareType;

    public WebViewModel(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        // The subscriptions are held so that onDestroy can release them; otherwise events would
        // keep reaching a destroyed page.
        payResultSubscription =
                RxBus.getInstance().toObservable(PayResultEvent.class)
                        .subscribe(this::onPayResult);
        tokenSubscription =
                RxBus.getInstance().toObservable(LoginEvent.class).subscribe(this::onTokenChanged);
        reloadSubscription =
                RxBus.getInstance().toObservable(ReloadEvent.class).subscribe(this::onReload);
    }

    @Override
    public void onDestroy() {
        if (tokenSubscription != null) {
            tokenSubscription.unsubscribe();
        }
        if (payResultSubscription != null) {
            payResultSubscription.unsubscribe();
        }
        // Pending network requests are cancelled so that their callbacks do not touch the page
        // after destruction.
        if (cartRequest != null) {
            cartRequest.cancel();
        }
        if (shareSubscription != null) {
            shareSubscription.unsubscribe();
            // Cleared so that a later subscribeShareResult subscribes again instead of seeing a
            // stale subscription.
            shareSubscription = null;
        }
        if (confirmRequest != null) {
            confirmRequest.cancel();
        }
        if (reloadSubscription != null) {
            reloadSubscription.unsubscribe();
        }
    }

    /**
     * Only a login pushes the new token into the page through its changeToken function; a logout
     * event is ignored.
     */
    void onTokenChanged(LoginEvent e) {
        if (e.isLogin) {
            webView.loadUrl(String.format(Locale.getDefault(), "javascript:changeToken('%s')", App.getInstance().getToken()));
        }
    }

    void onPayResult(PayResultEvent e) {
        // Falls back to appCallBack when no pay command has been seen. The code depends on type
        // and outcome: type 2 gives 10003 on success and 10004 on failure, and any other type
        // gives 10005 or 10006. For example, a failed type-1 payment with no stored callback calls
        // appCallBack(10006).
        String callback = "appCallBack";
        if (callbackModel != null) {
            callback = callbackModel.callback;
        }
        if (e.success) {
            if (e.type == 2) {
                webView.loadUrl(String.format(Locale.getDefault(), "javascript:%s(%d)", callback, 10003));
            } else {
                webView.loadUrl(String.format(Locale.getDefault(), "javascript:%s(%d)", callback, 10005));
            }
        } else {
            if (e.type == 2) {
                webView.loadUrl(String.format(Locale.getDefault(), "javascript:%s(%d)", callback, 10004));
            } else {
                webView.loadUrl(String.format(Locale.getDefault(), "javascript:%s(%d)", callback, 10006));
            }
        }
    }

    void onReload(ReloadEvent e) {
        // Reloads the current page whenever any ReloadEvent is posted.
        webView.reload();
    }

    public void openMain() {
        MainActivity.start((Activity) context);
    }

    /**
     * Posts CloseEvent before finishing so other subscribers can react; used by the opencart
     * command.
     */
    void closeActivity() {
        RxBus.getInstance().post(new CloseEvent());
        ((MessageView) context).finish();
    }

    void refreshOptionsMenu() {
        ((Activity) context).invalidateOptionsMenu();
    }

    void logoutAndLogin() {
        App.getInstance().logout();
        // Clears the session before opening login; used by the login command.
        LoginActivity.start((Activity) context);
    }

    /**
     * Only WebActivity supports locking back; in any other host the noback command has no effect.
     */
    void lockWebBack() {
        if (context instanceof WebActivity) {
            ((WebActivity) context).lockBack();
        }
    }

    void openRaise() {
        RaiseWineActivity.start((Activity) context);
    }

    /**
     * 处理网页发来的跳转协议。
     */
    public boolean handleUrl(WebView view, String url) {
        // Returns true when the URL was consumed, either as a page command or as a tel/mailto
        // link, and false for any other URL and for null.
        boolean result = false;
        if (url == null) return false;
        // Either string resource marks a page command, and every such URL is consumed, even if its
        // JSON fails to parse or names an unknown action.
        if (url.startsWith(context.getString(R.string.ddj)) ||
                url.startsWith(context.getString(R.string.ddjs))) {
            String body = null;
            // The ddjs prefix is checked first, so a URL matching both is URL-decoded; the ddj
            // form carries Base64 text without line wrapping.
            if (url.startsWith(context.getString(R.string.ddjs))) {
                body = UrlDecoder.decode(url.replace(context.getString(R.string.ddjs), ""));
            } else if (url.startsWith(context.getString(R.string.ddj))) {
                String value = url.replace(context.getString(R.string.ddj), "");
                byte[] data = Base64.decode(value, Base64.NO_WRAP);
                body = new String(data);
            }

            Logger.json(body);
            // The envelope carries action, value and callback; value is re-serialized and parsed
            // into the action's own model below.
            JSModel jsModel = JsonUtil.fromJson(body, JSModel.class);
            if (jsModel != null) {
                if ("openpage".equals(jsModel.action)) {
                    final JSOpenModel jsOpenModel = JsonUtil.fromJson(JsonUtil.toJson(jsModel.value), JSOpenModel.class);
                    // A null parse skips the command. Screen changes are posted with runOnUiThread
                    // so they run on the main thread, whatever thread delivered the URL.
                    if (jsOpenModel != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WebActivity.launch((Activity) context, jsOpenModel.url, jsOpenModel.title);
                            }
                        });
                    }
                } else if ("closepage".equals(jsModel.action)) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) context).finish();
                        }
                    });
                } else if ("enprimeur".equals(jsModel.action)) {
                    ((Activity) context).runOnUiThread(this::openRaise);
                } else if ("noback".equals(jsModel.action)) {
                    ((Activity) context).runOnUiThread(this::lockWebBack);
                } else if ("login".equals(jsModel.action)) {
                    ((Activity) context).runOnUiThread(this::logoutAndLogin);
                } else if ("pay".equals(jsModel.action)) {
                    // Stored before the payload is checked, so that onPayResult later answers this
                    // command's callback.
                    callbackModel = jsModel;
                    JSPayModel payModel = JsonUtil.fromJson(JsonUtil.toJson(jsModel.value), JSPayModel.class);
                    if (payModel != null) {
                        // With no payment object the page gets 10001 at once. paytype 2 goes to
                        // AliPayHelper with the object's url, 1 goes to WxPayHelper, and anything
                        // else answers 10002. The outcome of a started payment comes back later
                        // through PayResultEvent.
                        if (payModel.object == null) {
                            view.loadUrl(String.format(Locale.getDefault(), "javascript:%s(%d)", jsModel.callback, 10001));
                        } else if (payModel.paytype == 2) {
                            new AliPayHelper((Activity) context)
                                    .pay(payModel.object.url);
                        } else if (payModel.paytype == 1) {
                            new WxPayHelper((Activity) context).pay(payModel.object);
                        } else {
                            view.loadUrl(String.format(Locale.getDefault(), "javascript:%s(%d)", jsModel.callback, 10002));
                        }
                    }
                } else if ("navbuttons".equals(jsModel.action)) {
                    // Replaces the whole list, then invalidates the menu so that WebActivity
                    // rebuilds its toolbar from it.
                    menuItems = JsonUtil.fromJson(JsonUtil.toJson(jsModel.value), new TypeToken<ArrayList<JSMenuModel>>() {
                    }.getType());
                    ((Activity) context).runOnUiThread(this::refreshOptionsMenu);
                } else if ("opencart".equals(jsModel.action)) {
                    ((Activity) context).runOnUiThread(this::closeActivity);
                } else if ("changecart".equals(jsModel.action)) {
                    // A null parse still reaches addToCart, which returns without sending a
                    // request.
                    addToCart(JsonUtil.fromJson(JsonUtil.toJson(jsModel.value), JSAddCartModel.class), jsModel.callback);
                } else if ("settlementorder".equals(jsModel.action)) {
                    JSAddCartModel jsAddCartModel = JsonUtil.fromJson(JsonUtil.toJson(jsModel.value), JSAddCartModel.class);
                    if (jsAddCartModel != null) {
                        // Only the dealer id of the payload is used.
                        confirmOrder(jsAddCartModel.dealerid);
                    }
                } else if ("gohome".equals(jsModel.action)) {
                    final JSGoHomeModel jsGoHomeModel = JsonUtil.fromJson(JsonUtil.toJson(jsModel.value), JSGoHomeModel.class);
                    if (jsGoHomeModel != null) {
                        // Type 1 opens the main screen on tab 0, type 4 on tab 1, and type 2 goes
                        // through startWithExtra; other values, including 3, do nothing.
                        switch (jsGoHomeModel.type) {
                            case 1:
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.startWithTab((Activity) context, 0);
                                    }
                                });
                                break;
                            case 2:
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.startWithExtra((Activity) context, true);
                                    }
                                });
                                break;
                            case 4:
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.startWithTab((Activity) context, 1);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                } else if ("share".equals(jsModel.action)) {
                    // The share-result subscription reads this field when the event arrives, so a
                    // newer share replaces the callback that gets answered.
                    shareModel = jsModel;
                    JSShareModel shareData = JsonUtil.fromJson(JsonUtil.toJson(jsModel.value), JSShareModel.class);
                    if (shareData != null) {
                        new ShareDialog.ShareDialogBuilder()
                                .with((MessageView) context)
                                .setTitle(shareData.title)
                                .setDesc(shareData.desc)
                                .setImageUrl(shareData.imageurl)
                                .setUrl(shareData.url)
                                .show();
                        subscribeShareResult();
                    }
                } else if ("shareimage".equals(jsModel.action)) {
                    shareModel = jsModel;
                    JSShareImageTextModel shareData = JsonUtil.fromJson(JsonUtil.toJson(jsModel.value), JSShareImageTextModel.class);
                    // The image-text dialog needs both parts; otherwise only a message is shown to
                    // the user.
                    if (shareData != null && shareData.link != null && shareData.img != null) {
                        new ShareDialog.ShareDialogBuilder()
                                .with((MessageView) context)
                                .setTitle(shareData.link.title)
                                .setDesc(shareData.link.desc)
                                .setImageUrl(shareData.link.imageurl)
                                .setUrl(shareData.link.url)
                                .setImageDesc(shareData.img.desc)
                                .setImage(shareData.img.img)
                                .showImageText();
                        subscribeShareResult();
                    } else {
                        ((MessageView) context).showMessage("分享内容出现异常");
                    }
                }
            }
            result = true;
        } else if (url.startsWith(WebView.SCHEME_TEL) || url.startsWith(WebView.SCHEME_MAILTO)) {// 电话、邮件协议
            // tel: and mailto: links are handed to whichever system app handles ACTION_VIEW for
            // them.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);// 交给系统应用处理
            result = true;
        }

        return result;
    }

    private void subscribeShareResult() {
        // The null check keeps a single subscription however many shares happen; onDestroy clears
        // it.
        if (shareSubscription == null) {
            shareSubscription = RxBus.getInstance().toObservable(ShareResultEvent.class).subscribe(new Action1<ShareResultEvent>() {
                @Override
                public void call(ShareResultEvent shareResultEvent) {
                    if (shareModel != null) {
                        // The page's callback receives 1 for success and 0 for failure.
                        webView.loadUrl(String.format(Locale.getDefault(), "javascript:%s(%d)", shareModel.callback, shareResultEvent.success ? 1 : 0));
                        if (shareType == 2) {
                            Logger.d("ShareTypeWXCircle");
                        } else if (shareType == 1) {
                            Logger.d("ShareTypeWXFriend");
                        }
                    }
                }
            });
        }
    }

    /**
     * 加入购物车
     */
    private void addToCart(final JSAddCartModel jsAddCartModel, final String callback) {
        if (jsAddCartModel == null) {
            return;
        }
        // An earlier cart request still in flight is cancelled, so only the latest change answers
        // the page.
        if (cartRequest != null) {
            cartRequest.cancel();
        }
        cartRequest =
                CartService.getInstance()
                        .changeCart(jsAddCartModel.platproductid, jsAddCartModel.dealerid, jsAddCartModel.num)
                        .subscribe(new ResponseSubscriber((MessageView) context) {
                            public void onResponse(ResponseModel r) {
                                super.onNext(r);
                                // The response object is cast to CartNumModel; its carnum travels
                                // in CartChangedEvent to other screens, alongside the two refresh
                                // events.
                                CartNumModel cartNumModel = (CartNumModel) r.object;
                                RxBus.getInstance().post(new CartChangedEvent2());
                                RxBus.getInstance().post(new CartRefreshEvent2());
                                CartChangedEvent cce = new CartChangedEvent();
                                cce.num = cartNumModel.carnum;
                                RxBus.getInstance().post(cce);
                                cartRequest.cancel();
                                // The page's callback gets 1 here on success and 0 in onError.
                                webView.loadUrl(String.format(Locale.getDefault(), "javascript:%s(1)", callback));
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                cartRequest.cancel();
                                webView.loadUrl(String.format(Locale.getDefault(), "javascript:%s(0)", callback));
                            }

                            @Override
                            public void onNext(Object o) {
                                // Every emitted item goes through onResponse, which casts it to
                                // ResponseModel.
                                onResponse((ResponseModel) o);
                            }
                        });
    }

    /**
     * 确认订单
     */
    public void confirmOrder(long dealerId) {
        // Without a saved address the request is sent with id 0 and coordinates 0, 0.
        long addressId = 0;
        double log = 0;
        double lat = 0;
        if (address != null) {
            addressId = address.Id;
            log = address.Longitude;
            lat = address.Latitude;
        }
        confirmRequest = ConfirmOrderRequest.getInstance().confirmOrder(dealerId, addressId, log, lat)
                .subscribe(new ResponseSubscriber((MessageView) context) {
                    public void onResponse(ResponseModel r) {
                        super.onNext(r);
                        CartConfirmModel cartConfirmModel = (CartConfirmModel) r.object;
                        // On success, the confirmation data and the same address go to
                        // OrderConfirmActivity.
                        OrderConfirmActivity.start((Activity) WebViewModel.this.context, address, cartConfirmModel);
                    }

                    @Override
                    public void onNext(Object o) {
                        onResponse((ResponseModel) o);
                    }
                });
    }
}
