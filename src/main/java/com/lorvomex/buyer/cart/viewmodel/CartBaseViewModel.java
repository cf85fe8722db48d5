/*
 * Shared base for the cart screens' view models. It fills the recycler adapter with cart rows from
 * a CartResultModel, passes each result to an optional resultListener, and broadcasts cart changes
 * on the RxBus so other screens and the main tab badge can follow. onCreate must run first: it
 * reads the app's address and subscribes to address and reload events, and onDestroy drops those
 * subscriptions. Subclasses make the network calls and feed each response back through
 * showCartResult, showCartResultWithSource or appendCartResult. checkoutSelected and
 * openOrderConfirm lead from the list to the order confirmation screen.
 */
package com.lorvomex.buyer.cart.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.event.AddressChangeEvent;
import com.lorvomex.buyer.event.CartChangeEvent;
import com.lorvomex.buyer.event.CartChangedEvent;
import com.lorvomex.buyer.event.CartRefreshEvent;
import com.lorvomex.buyer.event.CartReloadEvent;
import com.lorvomex.buyer.home.view.MainActivity;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.CartConfirmModel;
import com.lorvomex.buyer.model.CartModel;
import com.lorvomex.buyer.model.CartResultModel;
import com.lorvomex.buyer.order.view.OrderConfirmActivity;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public abstract class CartBaseViewModel extends UIRecyclerViewModel {
    /**
     * Read by checkoutSelected to find the selected carts; when it is null, checkout does nothing.
     */
    public CartResultModel cartResult;
    /**
     * Optional observer that gets every result shown here, and null from resetCart; this class
     * never completes it.
     */
    public Subscriber<CartResultModel> resultListener;
    public AddressModel address;
    /**
     * Set true in onCreate and again on each address or reload event.
     */
    public boolean loaded;
    /**
     * Kept so onDestroy can unsubscribe; otherwise the bus would keep calling into this view model
     * after its screen is gone.
     */
    public Subscription addressSubscription;
    public Subscription loadMoreSubscription;

    public CartBaseViewModel(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        loaded = true;
        // Starts from the app-wide address. Later AddressChangeEvent posts replace it, and
        // subclasses send its id and coordinates with each request.
        address = App.getInstance().getAddress();
        addressSubscription = RxBus.getInstance().toObservable(AddressChangeEvent.class).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                onAddressChanged((AddressChangeEvent) o);
            }
        });
        // Every CartReloadEvent reaches onCartRefresh here, including the ones this class posts
        // from showCartResultWithSource and resetCart.
        loadMoreSubscription = RxBus.getInstance().toObservable(CartReloadEvent.class).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                onCartRefresh((CartReloadEvent) o);
            }
        });
    }

    public abstract void deleteInvalidProducts();

    public void openOrderConfirm(CartConfirmModel cartConfirm) {
        // context must be an Activity, or the cast throws ClassCastException.
        OrderConfirmActivity.start((Activity) context, address, cartConfirm);
    }

    public abstract void confirmOrder(long cartId);

    /**
     * Always replaces the whole list, whereas appendCartResult replaces it only on page 1. A null
     * result or a null list leaves the adapter empty.
     */
    public void showCartResult(CartResultModel cartResult) {
        adapter.clear();
        if (cartResult != null && cartResult.cartModelList != null) {
            adapter.addAll(cartResult.cartModelList);
        }
        adapter.notifyDataSetChanged();
        // Ends both the load-more and the pull-to-refresh states, because this is the response to
        // a full load.
        setLoadMoreStatus(false);
        stopRefreshDelayed();
        if (resultListener != null) {
            resultListener.onNext(cartResult);
        }
        // With no rows the footer is shown. For example, an empty cartModelList gives
        // getItemCount() 0, so the footer appears.
        if (adapter.getItemCount() == 0) {
            setFooterShown(true);
        } else {
            setFooterShown(false);
        }

        // Like the null check above, a null cartResult is treated here as a result without a list.
        ArrayList<CartChangeEvent> cartChangeEvents = CartChangeEvent.fromCartList(cartResult != null ? cartResult.cartModelList : null);
        // Each event built from the list is posted in order; if fromCartList returns null, nothing
        // is posted.
        if (cartChangeEvents != null) {
            for (int i = 0; i < cartChangeEvents.size(); ++i) {
                RxBus.getInstance().post(cartChangeEvents.get(i));
            }
        }

        // Posted after the per-cart events. A CartChangedEvent carrying the list follows it for
        // the tab badge and other listeners.
        RxBus.getInstance().post(new CartRefreshEvent());

        CartChangedEvent cartChangedEvent = new CartChangedEvent();
        cartChangedEvent.setCartList(cartResult != null ? cartResult.cartModelList : null);
        RxBus.getInstance().post(cartChangedEvent);
    }

    /**
     * Used after a single product changes. source names the product and travels in one
     * CartChangeEvent, instead of one event per cart. Page 1 clears the list first, and later
     * pages append to it.
     */
    public void showCartResultWithSource(String source, CartResultModel cartResult) {
        if (page == 1) {
            adapter.clear();
        }

        if (cartResult != null && cartResult.cartModelList != null) {
            adapter.addAll(cartResult.cartModelList);
        }
        adapter.notifyDataSetChanged();
        if (resultListener != null) {
            resultListener.onNext(cartResult);
        }
        if (adapter.getItemCount() == 0) {
            setFooterShown(true);
        } else {
            setFooterShown(false);
        }

        CartChangeEvent cartChangeEvent = new CartChangeEvent();
        cartChangeEvent.setData(source, cartResult != null ? cartResult.cartModelList : null);
        RxBus.getInstance().post(cartChangeEvent);

        RxBus.getInstance().post(new CartRefreshEvent());

        CartChangedEvent cartChangedEvent = new CartChangedEvent();
        cartChangedEvent.setCartList(cartResult != null ? cartResult.cartModelList : null);
        RxBus.getInstance().post(cartChangedEvent);

        // Outside the main tabs, other cart views are asked to reload; onCartRefresh retries only
        // when the event's reload flag is set.
        if (!(context instanceof MainActivity)) {
            RxBus.getInstance().post(new CartReloadEvent());
        }
    }

    /**
     * Does the same list update as showCartResultWithSource but posts no bus events, so only this
     * list and resultListener see the new state.
     */
    public void appendCartResult(CartResultModel cartResult) {
        if (page == 1) {
            adapter.clear();
        }

        if (cartResult != null && cartResult.cartModelList != null) {
            adapter.addAll(cartResult.cartModelList);
        }
        adapter.notifyDataSetChanged();
        if (resultListener != null) {
            resultListener.onNext(cartResult);
        }
        if (adapter.getItemCount() == 0) {
            setFooterShown(true);
        } else {
            setFooterShown(false);
        }
    }

    public abstract void setProductsSelected(List<CartModel.LstShoppingCartProductModel> productList, boolean isSelected);

    @Override
    public void onDestroy() {
        // Both subscriptions are null if onCreate never ran, hence the checks.
        if (addressSubscription != null) {
            addressSubscription.unsubscribe();
        }
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
        }
    }

    public void onPageReset() {
    }

    // 切换到主页首页
    public void goToHomeTab() {
        // Switches the tab in place when already inside MainActivity. Otherwise it starts
        // MainActivity with tab index 0 in the 'obj' extra, which that activity's onNewIntent
        // reads.
        if (context instanceof MainActivity) {
            ((MainActivity) context).selectHomeTab();
        } else {
            MainActivity.startWithTab((Activity) context, 0);
        }
    }

    abstract public void updateProductCount(long cartId, CartModel.LstShoppingCartProductModel product, int count);

    void onAddressChanged(AddressChangeEvent event) {
        loaded = true;
        address = event.address;
    }

    void onCartRefresh(CartReloadEvent event) {
        loaded = true;
        if (event.reload) {
            // A reload request passes the load-more footer view to retry.
            retry(recyclerView.getLoadMoreFooterView());
        }
    }

    /**
     * Example: one selected cart with UserId 42 calls confirmOrder(42), and two selected carts
     * call confirmOrder(0). If any selected cart has a gap text, a message is shown and no request
     * is sent. With nothing selected, nothing happens.
     */
    public void checkoutSelected() {
        int selectCount = 0;
        boolean canSend = true;
        long cartId = 0;
        if (cartResult != null && cartResult.cartModelList != null) {
            for (CartModel cartModel : cartResult.cartModelList) {
                if (cartModel.isSelected()) {
                    // Only the first selected cart's UserId is kept, because a single selection is
                    // confirmed by that id while several are confirmed with 0.
                    if (selectCount == 0) {
                        cartId = cartModel.UserId;
                    }
                    selectCount++;
                    // A non-empty MuchToSendGapBetween on any selected cart blocks the whole
                    // checkout.
                    if (!TextUtils.isEmpty(cartModel.MuchToSendGapBetween)) {
                        canSend = false;
                    }
                }
            }
        }
        if (selectCount > 0) {
            if (!canSend) {
                ((MessageView) context).showMessage("您存在没有满足配送金额的订单");
            } else if (selectCount == 1) {
                confirmOrder(cartId);
            } else {
                confirmOrder(0);
            }
        }
    }

    /**
     * Empties the list and tells every listener the cart is empty. resultListener gets null. A
     * reload event with reload true makes every subscribed cart view model, this one included,
     * retry loading. A CartChangedEvent with count 0 lets MainActivity hide the badge.
     */
    public void resetCart() {
        adapter.clear();
        setFooterShown(true);
        if (resultListener != null) {
            resultListener.onNext(null);
        }
        CartReloadEvent cartReloadEvent = new CartReloadEvent();
        cartReloadEvent.reload = true;
        RxBus.getInstance().post(cartReloadEvent);

        CartChangedEvent cartChangedEvent = new CartChangedEvent();
        cartChangedEvent.count = 0;
        RxBus.getInstance().post(cartChangedEvent);
    }
}
