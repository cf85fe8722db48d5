/*
 * Main screen with four bottom tabs (home, cart, orders, profile) and a count badge on the cart
 * tab. The badge is filled by a server count request and then kept current by CartChangedEvent
 * posts on the RxBus, which either carry a count or cause the server to be asked again. The static
 * start helpers pass intent extras: 'obj' for a tab index, 'extra' to jump to the orders tab, and
 * 'url_link' to open a web page. onNewIntent reads all of them, while onCreate reads only the
 * link. The cart and order tabs require login, and leaving by back needs two presses within two
 * seconds.
 */
package com.lorvomex.buyer.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.cart.view.CartFragment;
import com.lorvomex.buyer.event.CartChangedEvent;
import com.lorvomex.buyer.api.request.CartNumRequest;
import com.lorvomex.buyer.api.request.RequestSubscription;
import com.lorvomex.buyer.util.SessionHelper;
import com.lorvomex.buyer.login.view.LoginActivity;
import com.lorvomex.buyer.model.CartNumModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.order.view.OrderListFragment;
import com.lorvomex.buyer.profile.view.ProfileFragment;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.lorvomex.buyer.view.widget.ToastHelper;
import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarBadge;
import com.roughike.bottombar.BottomBarFragment;

import rx.Subscriber;
import rx.Subscription;

public class MainActivity extends MessageView {
    private BottomBar bottomBar;
    private Subscription busSubscription;
    private RequestSubscription cartNumSubscription;
    private BottomBarBadge cartBadge;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);

    }

    /**
     * The tab index is read only in onNewIntent; onCreate does not look at 'obj'.
     */
    public static void startWithTab(Activity activity, int tabIndex) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("obj", tabIndex);
        activity.startActivity(intent);
    }

    /**
     * When isSpecial is true, onNewIntent selects the orders tab whatever 'obj' holds.
     */
    public static void startWithExtra(Activity activity, boolean isSpecial) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("extra", isSpecial);
        activity.startActivity(intent);
    }

    public static void startWithUrl(Context context, String urlLink) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("url_link", urlLink);
        context.startActivity(intent);
    }

    private void handleUrlLink(Intent intent) {
        String urlLink = intent.getStringExtra("url_link");
        // A missing or empty extra opens nothing.
        if (!TextUtils.isEmpty(urlLink)) {
            WebActivity.launch(this, urlLink, null);
        }
    }

    private void subscribeEvents() {
        // Every CartChangedEvent on the bus goes to onCartCountChanged, and the server count
        // request that follows seeds the badge.
        busSubscription = RxBus.getInstance().toObservable(CartChangedEvent.class)
                .subscribe(this::onCartCountChanged);
        loadCartNum();
    }

    private void loadCartNum() {
        cartNumSubscription = CartNumRequest.getInstance()
                .request()
                .subscribe(new Subscriber() {
                    public void onCartNumResponse(ResponseModel responseModel) {
                        // The response object is expected to be a CartNumModel, and its carnum
                        // becomes the badge count. Errors below are ignored, so a failed request
                        // leaves the badge as it was.
                        CartNumModel cartNum = (CartNumModel) responseModel.object;
                        updateCartBadge(cartNum.carnum);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onCartNumResponse((ResponseModel) o);
                    }
                });
    }

    private void updateCartBadge(int itemCount) {
        // The badge is created on the first count, on tab index 1 (the cart tab); after that only
        // its count changes.
        if (cartBadge == null) {
            cartBadge = bottomBar.makeBadgeForTabAt(1,
                    ContextCompat.getColor(this, R.color.colorPrimary),
                    itemCount);
            cartBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            int padding = DensityUtils.dp2px(2.0F);
            cartBadge.setPadding(padding, padding, padding, padding);
            cartBadge.setVisibility(View.VISIBLE);
        } else {
            cartBadge.setCount(itemCount);
        }

        // A zero count hides the badge, for example after resetCart posts count 0.
        if (cartBadge.getCount() == 0) {
            cartBadge.hide();
        } else {
            cartBadge.show();
        }

        // Counts above 99 use smaller text, and counts above 999 show the text '99+'. For example,
        // 150 shows '150' at 9sp, 1500 shows '99+', and 42 shows at 12sp, overriding the 11sp set
        // at creation.
        if (cartBadge.getCount() > 99) {
            cartBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            if (cartBadge.getCount() > 999) {
                cartBadge.setText("99+");
            }
        } else {
            cartBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    // package level for inner classes
    void onCartCountChanged(CartChangedEvent event) {
        // Only events with shopId 0 affect the badge. A given count is shown directly, while a
        // null count triggers a fresh server request.
        if (event.shopId == 0) {
            if (event.count != null) {
                updateCartBadge(event.count);
            } else {
                loadCartNum();
            }
        }
    }

    public void selectHomeTab() {
        bottomBar.selectTabAtPosition(0, true);
    }

    @Override
    public void showLoading(String text) {
        // The dialog is built once and reused, and touching outside it does not dismiss it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        hideSoftKeyboard();
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back calls exit() rather than the default back handling.
        exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Receives savedInstanceState so the bar state written in onSaveInstanceState is restored.
        bottomBar = BottomBar.attach(this, savedInstanceState);
        bottomBar.setActiveTabColor(ContextCompat.getColor(this, R.color.colorPrimary));
        bottomBar.b();
        bottomBar.a();
        bottomBar.c();
        bottomBar.d();
        bottomBar.setBottomItemayoutResource(R.layout.bottom_bar_item_fixed);
        bottomBar.setBackgroundResource(R.color.white);
        // The tab order sets the indices used elsewhere: 0 home, 1 cart, 2 orders, 3 profile.
        bottomBar.setFragmentItems(getSupportFragmentManager(), R.id.fragmentContainer,
                new BottomBarFragment(HomeFragment.newInstance(), R.drawable.ic_tab_home, R.drawable.ic_tab_home_selected, "悦饮坊"),
                new BottomBarFragment(CartFragment.newInstance(), R.drawable.ic_tab_cart, "购物车"),
                new BottomBarFragment(OrderListFragment.newInstance(), R.drawable.ic_tab_order, "订单"),
                new BottomBarFragment(ProfileFragment.newInstance(), R.drawable.ic_tab_profile, "我的"));
        SessionHelper.init(this);
        bottomBar.setOnItemSelectedListener(new com.roughike.bottombar.i() {
            @Override
            public void a(int selectedItemId) {
                // Re-applies the badge's visibility from its count, hiding it at 0.
                if (cartBadge != null) {
                    if (cartBadge.getCount() == 0) {
                        cartBadge.hide();
                    } else {
                        cartBadge.show();
                    }
                }
            }

            @Override
            public boolean b(int selectedItemId) {
                boolean canSelect = true;
                // Indices 1 (cart) and 2 (orders) need a logged-in user; otherwise the login
                // screen opens and false is returned.
                boolean needLogin = selectedItemId == 1 || selectedItemId == 2;
                if (needLogin && !App.getInstance().isLogin()) {
                    LoginActivity.start(MainActivity.this);
                    canSelect = false; //如果不登录不可以选
                }
                return canSelect;
            }
        });

        subscribeEvents();

        // A pending reward is shown once as a whole number and then zeroed so it is not shown
        // again. For example, 12.7 displays '12'.
        if (App.getInstance().rewardAmount > 0) {
            ToastHelper.show(this, String.valueOf((int) App.getInstance().rewardAmount));
            App.getInstance().rewardAmount = 0;
        }

        // Only a fresh start opens the link; after recreation the saved state is non-null, so the
        // same intent does not open the page twice.
        if (savedInstanceState == null) {
            handleUrlLink(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cartNumSubscription != null) {
            cartNumSubscription.cancel();
        }
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        // onStop stores the current time, and destroy resets it to 0.
        App.getInstance().setLastStopTime(0);
    }

    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last toast only shows the toast again. For
            // example, presses at t and t+1500 ms exit, while presses at t and t+2500 ms show the
            // toast twice. lastBackPressTime starts at 0, so the first press always shows the
            // toast.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing 'obj' gives 0, which is the home tab.
        int obj = intent.getIntExtra("obj", 0);
        boolean isSpecial = intent.getBooleanExtra("extra", false);

        if (isSpecial) {
            bottomBar.selectTabAtPosition(2, false);
        } else {
            bottomBar.selectTabAtPosition(obj, false);
        }
        // Unlike onCreate, every new intent is checked for a link.
        handleUrlLink(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so BottomBar.attach in onCreate can restore it.
        bottomBar.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance().setLastStopTime(System.currentTimeMillis());
    }
}
