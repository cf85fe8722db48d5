/*
 * Robolectric tests that drive the buyer's product list, product detail and shopping cart screens
 * against the backend started in setUp. Most tests open a ProductActivity through products(),
 * which first looks up the matching bartender in the nearby answer and then starts the screen the
 * way a home row does. rows, row and text read the list adapter and freshly bound row views, and
 * cart finds the cart fragment by its tag. Asynchronous answers are awaited with waitFor, which
 * advances the main looper in 100 ms steps until a condition holds. Server state is checked by
 * running request objects through TestSupport.call.
 */
package com.lorvomex.buyer.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draroro.lib.ViewIds;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.entity.BartenderEntity;
import com.lorvomex.buyer.entity.CartEntity;
import com.lorvomex.buyer.entity.CartProductEntity;
import com.lorvomex.buyer.entity.ProductActParamsEntity;
import com.lorvomex.buyer.home.ui.BartenderHomeFragment;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.login.ui.LoginActivity;
import com.lorvomex.buyer.network.request.DeleteShoppingCartRequest;
import com.lorvomex.buyer.network.request.GetDealersShoppingCartRequest;
import com.lorvomex.buyer.network.request.GetNearbyBartenderRequest;
import com.lorvomex.buyer.network.response.BartenderResponse;
import com.lorvomex.buyer.order.ui.OrderConfirmActivity;
import com.lorvomex.buyer.product.ui.ProductActivity;
import com.lorvomex.buyer.product.ui.ProductDetailActivity;
import com.lorvomex.buyer.product.ui.ShoppingCartFragment;
import com.lorvomex.buyer.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * One fixed position is used for both the nearby lookup and the screen's params, so both carry
     * the same coordinates.
     */
    private static final double LAT = 39.919592, LNG = 116.417534;

    @Before
    public void setUp() {
        // Runs before every test, so each test talks to a started backend.
        TestSupport.startBackend();
    }

    // A home row opens the bartender's products with the cart bar; a refresh replaces page 1.
    @Test
    public void homeRowOpensBartenderProducts() throws Exception {
        // The launcher is started with an empty callback, and the screen it ends on is cast to
        // MainActivity.
        MainActivity main = (MainActivity) TestSupport.startFromLauncher(a -> { });
        ListView home = null;
        // The loop keeps the list of the last BartenderHomeFragment it finds; home stays null if
        // there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BartenderHomeFragment) {
                home = (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        // The lambda below needs an effectively final variable, and home is reassigned in the
        // loop, so it is copied here.
        ListView list = home;
        // The home list has a header, so the adapter is a HeaderViewListAdapter and the data count
        // is read from the wrapped adapter; this waits until the first page has loaded.
        waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        home.performItemClick(null, 1, 0); // row 0 under the header
        // nextStarted hands over the intent the click started, and launch builds that activity.
        ProductActivity products = TestSupport.launch(TestSupport.nextStarted());
        // The backend returns three products for this bartender.
        waitFor(() -> rows(products).getCount() == 3);
        assertEquals("周师傅的酒窖", products.getTitle().toString());
        View row = row(products, 0);
        assertEquals("红岭干红葡萄酒 750ml", text(row, R.id.productTitle));
        assertEquals("特价 ¥88.00", text(row, R.id.ddjPrice));
        assertEquals(View.VISIBLE, row.findViewById(R.id.addToCart).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.numberPickerLayout).getVisibility());
        // With an empty cart, the total shows no decimals.
        assertEquals("合计：¥0", text(cart(products).getView(), R.id.payPrice));

        // If the refreshed page were appended instead of replacing page 1, the count would be 6.
        products.onRefresh();
        // The row count does not change, so there is nothing to poll for; settle just lets about
        // 600 ms pass for the refresh answer to arrive.
        settle();
        assertEquals(3, rows(products).getCount());
    }

    // Checks: offline bartender gets no add controls; missing extras and a failed cart fetch close the screen.
    @Test
    public void offlineBartenderMissingExtrasAndCartFailure() throws Exception {
        // Logs in, so the cart is fetched for an account the backend knows.
        TestSupport.login();
        // Dealer 1004 has one product and is offline.
        ProductActivity offline = products(1004);
        waitFor(() -> rows(offline).getCount() == 1);
        assertEquals(View.GONE, row(offline, 0).findViewById(R.id.addToCart).getVisibility());
        assertEquals(View.GONE, row(offline, 0).findViewById(R.id.numberPickerLayout).getVisibility());
        // The cart bar shows its offline layout instead of the free one.
        assertEquals(View.VISIBLE, cart(offline).getView().findViewById(R.id.userStateOfflineLayout).getVisibility());
        assertEquals(View.GONE, cart(offline).getView().findViewById(R.id.userStateFreeLayout).getVisibility());

        // The empty Intent carries neither params nor bartender; setup runs the whole create,
        // start and resume sequence.
        ProductActivity bare = Robolectric.buildActivity(ProductActivity.class, new Intent()).setup().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());

        // The saved login is unknown to the backend, so the cart fetch fails and the screen closes
        // itself.
        App.getInstance().saveLoginInfo("14700000000", "123456", null); // not known to the backend
        ProductActivity failed = products(1001);
        waitFor(failed::isFinishing);
        assertEquals("获取购物车失败", ShadowToast.getTextOfLatestToast());
        settle(); // the product answer still on its way
    }

    // A product row opens the detail with gallery, attributes in two columns; "图文介绍" opens the page.
    @Test
    public void productRowOpensDetail() throws Exception {
        // This test runs while logged out; browsing and the detail screen do not need a login.
        ProductActivity products = products(1001);
        waitFor(() -> rows(products).getCount() == 3);
        ListView list = (ListView) products.findViewById(R.id.listview);
        list.performItemClick(null, 0, 0);
        ProductDetailActivity detail = TestSupport.launch(TestSupport.nextStarted());
        // The detail loads asynchronously, and the title stays empty until the answer arrives.
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.productTitle).isEmpty());
        assertEquals("红岭干红葡萄酒 750ml", text(detail.getWindow().getDecorView(), R.id.productTitle));
        assertEquals("果香浓郁，口感顺滑", text(detail.getWindow().getDecorView(), R.id.productDec));
        assertEquals("周师傅", text(detail.getWindow().getDecorView(), R.id.bartenderName));
        assertEquals("约30分钟送达", text(detail.getWindow().getDecorView(), R.id.arriveTime));
        // The delivery area text is two lines joined by a newline.
        assertEquals("东城区王府井一带周边约3000\n特别派送小区：东单、灯市口",
                text(detail.getWindow().getDecorView(), R.id.deliveryAreaContent));
        ViewPager gallery = (ViewPager) detail.findViewById(ViewIds.view_pager);
        // The gallery holds two images.
        assertEquals(2, gallery.getAdapter().getCount());
        // The three attributes are split 2 and 1 between the two column layouts layout01 and
        // layout02.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.layout01)).getChildCount());
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.layout02)).getChildCount());
        assertEquals("类型 红葡萄酒", ((TextView) ((LinearLayout) detail.findViewById(R.id.layout01)).getChildAt(0)).getText().toString());

        detail.findViewById(R.id.imageIntroduction).performClick();
        Intent web = TestSupport.nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web screen gets its title under "obj" and its address under "url_link", and the
        // address ends with the product id.
        assertEquals("图文介绍", web.getStringExtra("obj"));
        assertTrue(web.getStringExtra("url_link").endsWith("/page/desc?id=P1001"));

        // Opened from an order line (no cart) while logged out: the progress closes with the detail.
        ProductDetailActivity fromOrder = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("obj", "P1001").putExtra("extra", 1001L)).setup().get();
        // This waits until the title is filled, then requires that the progress dialog no longer
        // shows.
        waitFor(() -> !text(fromOrder.getWindow().getDecorView(), R.id.productTitle).isEmpty());
        assertFalse(fromOrder.progressDialog.isShowing());

        // Only the product id is given; without the Long dealer id under "extra", the screen
        // reports a parameter error and finishes.
        ProductDetailActivity wrong = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("obj", "P1001")).setup().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(wrong.isFinishing());
    }

    // Add from the list, raise, lower to zero (removes the line), clear; an empty cart's clear does nothing.
    @Test
    public void addChangeRemoveAndClearCart() throws Exception {
        // Adding to the cart needs a login; while logged out, add opens LoginActivity instead, as
        // the checkout test shows.
        TestSupport.login();
        ProductActivity products = products(1001);
        waitFor(() -> rows(products).getCount() == 3);
        ShoppingCartFragment cart = cart(products);
        row(products, 0).findViewById(R.id.addToCart).performClick();
        // Each add creates one cart line with quantity 1.
        waitFor(() -> cart.getCartProducts().size() == 1);
        row(products, 1).findViewById(R.id.addToCart).performClick();
        waitFor(() -> cart.getCartProducts().size() == 2);
        // cartNum is the total quantity: 1 + 1 = 2 here, and 3 after the increase below.
        assertEquals("2", text(cart.getView(), R.id.cartNum));
        View first = row(products, 0);
        // Once a product is in the cart, its add button hides and the number picker shows the
        // quantity.
        assertEquals(View.GONE, first.findViewById(R.id.addToCart).getVisibility());
        assertEquals("1", text(first, R.id.num));

        first.findViewById(R.id.increase).performClick();
        waitFor(() -> "3".equals(text(cart.getView(), R.id.cartNum)));
        assertEquals("合计：¥334.00", text(cart.getView(), R.id.payPrice)); // 2 x 88 + 158

        // The row is bound again so that its views reflect quantity 2.
        View again = row(products, 0);
        again.findViewById(R.id.reduce).performClick();
        waitFor(() -> "2".equals(text(cart.getView(), R.id.cartNum)));
        // The second reduce goes from 1 to 0, which drops the line, so the cart goes from two
        // lines to one.
        again.findViewById(R.id.reduce).performClick();
        waitFor(() -> cart.getCartProducts().size() == 1);
        // Only the second product's 158 is left.
        assertEquals("合计：¥158.00", text(cart.getView(), R.id.payPrice));
        assertEquals(View.VISIBLE, row(products, 0).findViewById(R.id.addToCart).getVisibility());

        cart.getView().findViewById(R.id.deleteAll).performClick();
        waitFor(() -> cart.getCartProducts().isEmpty());
        assertEquals(View.GONE, cart.getView().findViewById(R.id.cartNum).getVisibility());
        // lines asks the server directly, which shows the clearing reached the server and not only
        // the local list.
        assertTrue(lines(1001).isEmpty());

        cart.getView().findViewById(R.id.deleteAll).performClick();
        // Clearing an empty cart leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // Checks: no raise above stock; code 12002 sets the quantity to the server's stock; a failed update takes one off.
    @Test
    public void stockRulesAndFailedUpdate() throws Exception {
        TestSupport.login();
        ProductActivity products = products(1001);
        waitFor(() -> rows(products).getCount() == 3);
        ShoppingCartFragment cart = cart(products);
        row(products, 2).findViewById(R.id.addToCart).performClick(); // stock 3
        waitFor(() -> cart.getCartProducts().size() == 1);
        // The test keeps a reference to the cart entity; the waits below read its Num and
        // ProductStock, which the screen changes in place.
        CartProductEntity line = cart.getCartProducts().get(0);
        View row = row(products, 2);
        row.findViewById(R.id.increase).performClick();
        waitFor(() -> "2".equals(text(cart.getView(), R.id.cartNum)));
        row.findViewById(R.id.increase).performClick();
        waitFor(() -> "3".equals(text(cart.getView(), R.id.cartNum)));
        // At Num 3 with stock 3, the third increase is refused on the client with a toast, and
        // nothing changes.
        row.findViewById(R.id.increase).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(row, R.id.num));
        assertEquals(3, line.Num);

        line.ProductStock = 10; // stock fell on the server since the cart was read
        // The local stock of 10 lets the increase pass the client check; the server's 12002 answer
        // writes stock 3 back and keeps Num at 3.
        row.findViewById(R.id.increase).performClick();
        waitFor(() -> line.ProductStock == 3);
        assertEquals(3, line.Num);
        assertEquals("库存不足，仅剩3瓶", ShadowToast.getTextOfLatestToast());

        // Deletes the line on the server without the screen knowing, so the screen's next update
        // for it fails.
        DeleteShoppingCartRequest gone = new DeleteShoppingCartRequest();
        gone.username = App.getInstance().getLoginAccount();
        gone.cartid = new ArrayList<Long>(Collections.singletonList(line.Id));
        TestSupport.call(gone::action);
        // The row is bound again so that its listeners act on the current quantity.
        View stale = row(products, 2);
        stale.findViewById(R.id.reduce).performClick();
        // After the failed reduce, the line goes from 3 to 1 and the cart badge follows.
        waitFor(() -> line.Num == 1);
        assertEquals("1", text(cart.getView(), R.id.cartNum));
    }

    // Checkout needs a login, refuses an empty cart, and hands the cart to the order screen.
    @Test
    public void checkoutNeedsLoginAndProducts() throws Exception {
        // The test starts logged out.
        ProductActivity products = products(1001);
        waitFor(() -> rows(products).getCount() == 3);
        ShoppingCartFragment cart = cart(products);
        cart.getView().findViewById(R.id.toPayBtn).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        row(products, 0).findViewById(R.id.addToCart).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // After logging in, the same screen and fragment keep being used without reopening.
        TestSupport.login();
        cart.getView().findViewById(R.id.toPayBtn).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        // With the cart empty, only the toast appears and no screen is started.
        assertNull(TestSupport.nextStarted());

        row(products, 0).findViewById(R.id.addToCart).performClick();
        waitFor(() -> cart.getCartProducts().size() == 1);
        cart.getView().findViewById(R.id.toPayBtn).performClick();
        Intent confirm = TestSupport.nextStarted();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The cart goes to the order screen as a Serializable under "obj"; its UserId is the
        // dealer id 1001.
        CartEntity sent = (CartEntity) confirm.getSerializableExtra("obj");
        assertEquals(1001, sent.UserId);
        assertEquals("P1001", sent.LstUserShoppingCart.get(0).ProductId);
    }

    /** Opens the bartender's products the way a home row does, with the bartender from the nearby answer. */
    private static ProductActivity products(long dealerId) throws Exception {
        // Asks for page 1 with 20 entries; if the dealer is not among them, bartender stays null
        // and null is passed to the screen.
        GetNearbyBartenderRequest near = new GetNearbyBartenderRequest();
        near.Latitude = LAT;
        near.Longitude = LNG;
        near.CurrentPage = 1;
        near.PageSize = 20;
        BartenderEntity bartender = null;
        // If the dealer appears more than once, the last match wins.
        for (BartenderEntity b : ((BartenderResponse) TestSupport.call(near::action)).object.nearbartender) {
            if (b.UserId == dealerId) {
                bartender = b;
            }
        }
        ProductActParamsEntity params = new ProductActParamsEntity();
        params.DealerId = dealerId;
        params.Latitude = LAT;
        params.Longitude = LNG;
        // A plain Activity is built only to serve as the starting context; the intent that start
        // records is picked up by nextStarted.
        ProductActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), params, bartender);
        return TestSupport.launch(TestSupport.nextStarted());
    }

    @SuppressWarnings("unchecked")
    private static List<CartEntity> lines(long dealerId) {
        GetDealersShoppingCartRequest get = new GetDealersShoppingCartRequest();
        get.username = App.getInstance().getLoginAccount();
        get.DealerId = dealerId;
        return (List<CartEntity>) TestSupport.call(get::action);
    }

    private static ShoppingCartFragment cart(FragmentActivity activity) {
        // Looks the fragment up by the tag "productCart"; the result is null if no fragment has
        // that tag.
        return (ShoppingCartFragment) activity.getSupportFragmentManager().findFragmentByTag("productCart");
    }

    private static ListAdapter rows(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
        // Unwraps a header adapter, so positions and counts cover only the data rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(Activity activity, int position) {
        // A null convertView binds a fresh view on each call, so a view kept from earlier does not
        // update; tests call row again after each change.
        return rows(activity).getView(position, null, (ListView) activity.findViewById(R.id.listview));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void settle() {
        // The deadline is 600 ms of wall-clock time, and waitFor keeps idling the looper until it
        // has passed.
        long end = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void waitFor(BooleanSupplier condition) {
        TestSupport.idleUntil(() -> {
            // Each check first advances the main looper's clock by 100 ms, which runs delayed
            // tasks that become due, and then tests the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
