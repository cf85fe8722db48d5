package com.lorvomex.buyer.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvomex.buyer.App;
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
import com.lorvomex.buyer.order.ui.OrderConfirmActivity;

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
        AddUserAddessRequest add = new AddUserAddessRequest();
        add.username = mobile;
        add.ShipTo = "韩梅梅";
        add.Mobile = mobile;
        add.Address = "王府井大街255号";
        add.ProvinceName = "北京市";
        add.CityName = "北京市";
        add.AreaName = "东城区";
        add.AreaId = 110101;
        add.IsDefault = true;
        TestSupport.call(add::action);
        App.getInstance().saveDefaultAddress(addresses().get(0));
        return mobile;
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
