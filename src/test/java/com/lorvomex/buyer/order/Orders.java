package com.lorvomex.buyer.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.entity.AddressEntity;
import com.lorvomex.buyer.entity.CartEntity;
import com.lorvomex.buyer.entity.OrderDetailEntity;
import com.lorvomex.buyer.network.request.AddShoppingCartRequest;
import com.lorvomex.buyer.network.request.AddUserAddessRequest;
import com.lorvomex.buyer.network.request.GetDealersShoppingCartRequest;
import com.lorvomex.buyer.network.request.GetMyAddressRequest;
import com.lorvomex.buyer.network.request.GetOrderRequest;
import com.lorvomex.buyer.network.response.AddressResponse;
import com.lorvomex.buyer.entity.OrderListEntity;
import com.lorvomex.buyer.network.request.GetMyProcessOrderRequest;
import com.lorvomex.buyer.network.response.OrderListResponse;
import com.lorvomex.buyer.order.ui.OrderConfirmActivity;
import com.lorvomex.buyer.order.ui.OrderDetailActivity;
import com.lorvomex.buyer.order.ui.OrderPayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Order tests' plumbing: an account with an address, a cart filled through the app's cart requests, dialogs. */
final class Orders {
    private Orders() {
    }

    /** A fresh account with one address, saved as the default the way the address list does. */
    static String account() {
        String mobile = TestSupport.login();
        address();
        App.getInstance().saveDefaultAddress(addresses().get(0));
        return mobile;
    }

    /** Adds an address for the logged-in account on the stand-in (new addresses become its default). */
    static void address() {
        AddUserAddessRequest add = new AddUserAddessRequest();
        add.username = App.getInstance().getLoginAccount();
        add.ShipTo = "韩梅梅";
        add.Mobile = add.username;
        add.Address = "王府井大街255号";
        add.ProvinceName = "北京市";
        add.CityName = "北京市";
        add.AreaName = "东城区";
        add.AreaId = 110101;
        add.IsDefault = true;
        TestSupport.call(add::action);
    }

    static List<AddressEntity> addresses() {
        GetMyAddressRequest list = new GetMyAddressRequest();
        list.username = App.getInstance().getLoginAccount();
        list.CurrentPage = 1;
        list.PageSize = 10;
        return ((AddressResponse) TestSupport.call(list::action)).rows;
    }

    /** Puts the product in the cart on the stand-in and reads the dealer's cart back, as the product screens do. */
    @SuppressWarnings("unchecked")
    static CartEntity cart(String productId, long dealerId) {
        AddShoppingCartRequest add = new AddShoppingCartRequest();
        add.username = App.getInstance().getLoginAccount();
        add.productid = productId;
        add.DealerId = dealerId;
        add.num = 1;
        TestSupport.call(add::action);
        GetDealersShoppingCartRequest get = new GetDealersShoppingCartRequest();
        get.username = add.username;
        get.DealerId = dealerId;
        return ((List<CartEntity>) TestSupport.call(get::action)).get(0);
    }

    /** The checkout screen for the cart, started as the cart panel does; waits for the balance answer. */
    static OrderConfirmActivity confirm(CartEntity cart) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("obj", cart);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        waitFor(() -> settled(confirm));
        return confirm;
    }

    /** No progress dialog showing: the screen's request has been answered. */
    static boolean settled(com.lorvomex.buyer.BaseActivity activity) {
        return activity.progressDialog == null || !activity.progressDialog.isShowing();
    }

    /** Places an online order from the cart through the checkout screen and opens the pay screen it starts. */
    static OrderPayActivity payScreen(CartEntity cart) throws ClassNotFoundException {
        confirm(cart).findViewById(R.id.confirmOrderBtn).performClick();
        return TestSupport.launch(next());
    }

    /** The screen the last order placed by place() went on to. */
    static Intent placedThen;

    /** Places an order through the checkout screen with the given pay row; returns the order's id. */
    static String place(CartEntity cart, int payRow) {
        OrderConfirmActivity confirm = confirm(cart);
        confirm.findViewById(payRow).performClick();
        confirm.findViewById(R.id.confirmOrderBtn).performClick();
        placedThen = next();
        return processing().get(0).Id;
    }

    /** The detail screen of the order, as a list row opens it, once loaded. */
    static OrderDetailActivity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("obj", id);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> settled(detail));
        return detail;
    }

    /** The account's orders in progress, newest first. */
    static List<OrderListEntity> processing() {
        GetMyProcessOrderRequest list = new GetMyProcessOrderRequest();
        list.username = App.getInstance().getLoginAccount();
        list.CurrentPage = 1;
        list.PageSize = 10;
        return ((OrderListResponse) TestSupport.call(list::action)).rows;
    }

    static OrderDetailEntity order(String id) {
        GetOrderRequest get = new GetOrderRequest();
        get.username = App.getInstance().getLoginAccount();
        get.Id = id;
        return (OrderDetailEntity) TestSupport.call(get::action);
    }

    /** Runs the main looper, letting delayed posts fall due, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The next screen the app starts (waiting for it). */
    static Intent next() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = TestSupport.nextStarted()) != null);
        return started[0];
    }

    /** The list's adapter without the load-more wrapper. */
    static ListAdapter rows(View root) {
        ListAdapter adapter = ((ListView) root.findViewById(R.id.listview)).getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Binds row i as the list would. */
    static View row(View root, int i) {
        return rows(root).getView(i, null, (ListView) root.findViewById(R.id.listview));
    }

    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest (support) alert dialog. */
    static void press(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the text field of the latest dialog (input and password dialogs) and presses OK. */
    static void enter(String text) {
        find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
