/*
 * Backs one tab of an order list, chosen by tabType: tab 0 loads from AllOrderListApi, tab 1 from
 * DeliveredOrderListApi and tab 2 from PendingOrderListApi, one page at a time using the paging
 * state it inherits. Row actions call the order APIs; confirmReceipt and cancelOrder change an
 * order's state and post an OrderChangedEvent instead of reloading. From onStart until onStop,
 * each instance listens on RxBus for order changes, payment results and refresh requests, so an
 * action taken in one tab also updates the others. onOrderChanged removes, updates or inserts rows
 * in place, while payment results and refresh events reset the paging and reload. onStop cancels
 * all pending calls and the three bus subscriptions.
 */
package com.lorvomex.buyer.order.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.lorvomex.buyer.cart.view.CartActivity;
import com.lorvomex.buyer.event.CartRefreshEvent2;
import com.lorvomex.buyer.event.OrderChangedEvent;
import com.lorvomex.buyer.event.OrderListRefreshEvent;
import com.lorvomex.buyer.event.PayResultEvent;
import com.lorvomex.buyer.net.api.AllOrderListApi;
import com.lorvomex.buyer.net.api.BuyAgainApi;
import com.lorvomex.buyer.net.api.CancelOrderApi;
import com.lorvomex.buyer.net.api.ConfirmReceiptApi;
import com.lorvomex.buyer.net.api.DeliveredOrderListApi;
import com.lorvomex.buyer.net.api.ExpressChargeApi;
import com.lorvomex.buyer.net.api.PendingOrderListApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.home.view.MainActivity;
import com.lorvomex.buyer.invoice.view.InvoiceCreateActivity;
import com.lorvomex.buyer.model.ExpresschargeModel;
import com.lorvomex.buyer.model.OrderListModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.order.view.OrderDetailActivity;
import com.lorvomex.buyer.order.view.OrderEvaluationActivity;
import com.lorvomex.buyer.order.view.OrderListFragment;
import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

public class OrderViewModel extends UIRecyclerViewModel {

    /**
     * One call field per tab list, so onStop can cancel whichever tab's request is pending.
     */
    public RequestSubscription allListCall;
    public RequestSubscription deliveredListCall;
    public RequestSubscription pendingListCall;
    public RequestSubscription confirmReceiptCall;
    public RequestSubscription cancelCall;
    public RequestSubscription invoiceCall;
    public RequestSubscription buyAgainCall;
    /**
     * Bus subscriptions made in onStart; all three are released in onStop.
     */
    private Subscription orderChangeSub;
    private Subscription payChangeSub;
    private Subscription refreshSub;

    /**
     * Picks the list source in loadData and the rules in onOrderChanged and onPaid. A value other
     * than 0, 1 or 2 loads nothing and ignores every event.
     */
    public int tabType;

    /**
     * Set by the owner. While it is false, tabs 1 and 2 ignore order changes; tab 0 applies them
     * whatever its value.
     */
    public boolean visible = false;

    public OrderViewModel(Context context) {
        super(context);
    }

    /**
     * Applies one changed order to this tab without a reload. indexOf finds the row through the
     * adapter's lookup. confirmReceipt and cancelOrder post the very instance they were given, so
     * a listed order is found.
     */
    void onOrderChanged(OrderChangedEvent event) {
        OrderListModel order = event.order;
        switch (tabType) {
            case 0:
                // Tab 0 ignores an order that is not listed. A listed order in state 9 or 10 is
                // removed; any other listed order is redrawn at its position. For example,
                // cancelling the only row leaves a count of 0, so setFooterShown(true) is called.
                int i = adapter.indexOf(order);
                if (i != -1) {
                    if (order.OrderState == 9 || order.OrderState == 10) {
                        adapter.remove(order);
                        if (adapter.getItemCount() == 0) {
                            setFooterShown(true);
                        } else {
                            setFooterShown(false);
                        }
                    } else {
                        adapter.update(order, i);
                    }
                }
                break;
            case 1:
                // Tabs 1 and 2 change only while visible. An unlisted order that enters the tab's
                // state is added at position 0.
                if (visible) {
                    int index = adapter.indexOf(order);
                    if (index != -1) {
                        adapter.update(order, index);
                    } else if (order.OrderState == 9) {
                        if (adapter.getItemCount() == 0) {
                            adapter.add(order, 0);
                        } else {
                            adapter.add(order, 0);
                        }
                    }
                }
                break;
            case 2:
                // Same rules as tab 1, except that the state which inserts a new row is 10, the
                // one confirmReceipt sets.
                if (visible) {
                    int index2 = adapter.indexOf(order);
                    if (index2 != -1) {
                        adapter.update(order, index2);
                    } else if (order.OrderState == 10) {
                        if (adapter.getItemCount() == 0) {
                            adapter.add(order, 0);
                        } else {
                            adapter.add(order, 0);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posted, for example, by OrderConfirmViewModel after a submit. It resets paging and then
     * retries through the footer view, on every tab.
     */
    void onRefresh(OrderListRefreshEvent event) {
        resetPage();
        retry(recyclerView.getLoadMoreFooterView());
    }

    /**
     * Reloads only tabs 0 and 1 after a successful payment. Tab 2 and failed payments leave the
     * rows as they are.
     */
    void onPaid(PayResultEvent event) {
        if (event.success) {
            switch (tabType) {
                case 0:
                case 1:
                    resetPage();
                    retry(recyclerView.getLoadMoreFooterView());
                    break;
            }
        }
    }

    public void openDetail(OrderListModel order) {
        OrderDetailActivity.start((Activity) view, order);
    }

    public void openEvaluation(OrderListFragment fragment, OrderListModel order) {
        OrderEvaluationActivity.start(fragment, order.Id);
    }

    /**
     * Each call makes new subscriptions and overwrites the fields, so every onStart needs a
     * matching onStop to release the subscriptions made before.
     */
    @Override
    public void onStart() {
        orderChangeSub = RxBus.getInstance().toObservable(OrderChangedEvent.class).subscribe(this::onOrderChanged);
        payChangeSub = RxBus.getInstance().toObservable(PayResultEvent.class).subscribe(this::onPaid);
        refreshSub = RxBus.getInstance().toObservable(OrderListRefreshEvent.class).subscribe(this::onRefresh);
    }

    /**
     * On success it marks the order as state 10 and posts it. The list change is left to
     * onOrderChanged, including this instance's own handler, instead of a reload.
     */
    public void confirmReceipt(final OrderListModel order) {
        confirmReceiptCall = ConfirmReceiptApi.getInstance().confirm(order.Id).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view) {
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);

                order.OrderState = 10;
                OrderChangedEvent event = new OrderChangedEvent();
                event.order = order;
                RxBus.getInstance().post(event);
            }
        });
    }

    /**
     * Fetches the express charge first, then opens invoice creation with a one-id list for this
     * order, its amount and the charge. The response object is cast to ExpresschargeModel.
     */
    public void requestInvoice(OrderListFragment fragment, final OrderListModel order) {
        invoiceCall = ExpressChargeApi.getInstance().getCharge(new ResponseSubscriber<ResponseModel>((MessageView) view) {
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                ExpresschargeModel model = (ExpresschargeModel) response.object;
                ArrayList<String> ids = new ArrayList<>();
                ids.add(order.Id);
                InvoiceCreateActivity.start(fragment, ids, order.OrderAmount, model.expresscharge);
            }
        });
    }

    /**
     * Until onStart runs again, this tab misses order changes, payment results and refresh
     * requests posted on the bus.
     */
    @Override
    public void onStop() {
        if (allListCall != null) {
            allListCall.cancel();
        }
        if (deliveredListCall != null) {
            deliveredListCall.cancel();
        }
        if (pendingListCall != null) {
            pendingListCall.cancel();
        }
        if (confirmReceiptCall != null) {
            confirmReceiptCall.cancel();
        }
        if (cancelCall != null) {
            cancelCall.cancel();
        }
        if (invoiceCall != null) {
            invoiceCall.cancel();
        }
        if (buyAgainCall != null) {
            buyAgainCall.cancel();
        }
        if (orderChangeSub != null) {
            orderChangeSub.unsubscribe();
        }
        if (payChangeSub != null) {
            payChangeSub.unsubscribe();
        }
        if (refreshSub != null) {
            refreshSub.unsubscribe();
        }
    }

    /**
     * Requests the current page for this tab. All three subscribers handle the response the same
     * way and send failures to the inherited onLoadError.
     */
    @Override
    public void loadData() {
        switch (tabType) {
            case 0:
                allListCall = AllOrderListApi.getInstance().getList(page).subscribe(new Subscriber<ResponseModel<OrderListModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadError(e);
                    }

                    @Override
                    public void onNext(ResponseModel<OrderListModel> response) {
                        // Page 1 means a fresh load or a refresh, so the old rows are cleared
                        // first; later pages add to them.
                        if (page == 1) {
                            adapter.clear();
                        }
                        if (response != null && response.rows != null) {
                            // totalCount is updated only when rows arrive. A null response or null
                            // rows still ends the loading state below.
                            totalCount = response.totalcount;
                            adapter.addAll(response.rows);
                        }
                        adapter.notifyDataSetChanged();
                        setLoadMoreStatus(false);
                        stopRefreshDelayed();
                        // For example, page 2 bringing 10 rows onto 10 shown leaves 20 rows, so
                        // the footer is hidden; the footer shows only when no rows remain.
                        if (adapter.getItemCount() == 0) {
                            setFooterShown(true);
                        } else {
                            setFooterShown(false);
                        }
                    }
                });
                break;
            case 1:
                deliveredListCall = DeliveredOrderListApi.getInstance().getList(page).subscribe(new Subscriber<ResponseModel<OrderListModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadError(e);
                    }

                    @Override
                    public void onNext(ResponseModel<OrderListModel> response) {
                        if (page == 1) {
                            adapter.clear();
                        }
                        if (response != null && response.rows != null) {
                            totalCount = response.totalcount;
                            adapter.addAll(response.rows);
                        }
                        adapter.notifyDataSetChanged();
                        setLoadMoreStatus(false);
                        stopRefreshDelayed();
                        if (adapter.getItemCount() == 0) {
                            setFooterShown(true);
                        } else {
                            setFooterShown(false);
                        }
                    }
                });
                break;
            case 2:
                pendingListCall = PendingOrderListApi.getInstance().getList(page).subscribe(new Subscriber<ResponseModel<OrderListModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadError(e);
                    }

                    @Override
                    public void onNext(ResponseModel<OrderListModel> response) {
                        if (page == 1) {
                            adapter.clear();
                        }
                        if (response != null && response.rows != null) {
                            totalCount = response.totalcount;
                            adapter.addAll(response.rows);
                        }
                        adapter.notifyDataSetChanged();
                        setLoadMoreStatus(false);
                        stopRefreshDelayed();
                        if (adapter.getItemCount() == 0) {
                            setFooterShown(true);
                        } else {
                            setFooterShown(false);
                        }
                    }
                });
                break;
        }
    }

    /**
     * The list changes only when a successful PayResultEvent reaches onPaid.
     */
    public void pay(OrderListModel order) {
        WebActivity.launch((Activity) view, order.payurl, null);
    }

    public void callDealer(OrderListModel order) {
        DensityUtils.callPhone((Activity) view, order.DealerMobile);
    }

    /**
     * Opens MainActivity on tab index 0; view must be an Activity.
     */
    public void openMain() {
        MainActivity.startWithTab((Activity) view, 0);
    }

    /**
     * The callback changes the caller's own instance before posting it, so onOrderChanged can find
     * the same object in each tab's adapter.
     */
    public void cancelOrder(final OrderListModel order) {
        cancelCall = CancelOrderApi.getInstance().cancel(order.Id).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view) {
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                // Marks the order cancelled as state 9 before broadcasting it. The all tab then
                // drops it, and a visible tab 1 adds it at its first row.
                order.OrderState = 9;
                OrderChangedEvent event = new OrderChangedEvent();
                event.order = order;
                RxBus.getInstance().post(event);
            }
        });
    }

    /**
     * Posts CartRefreshEvent2 before opening the cart screen, so the refresh request is already on
     * the bus when CartActivity starts.
     */
    public void buyAgain(OrderListModel order) {
        buyAgainCall = BuyAgainApi.getInstance().buyAgain(order.Id).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view) {
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                RxBus.getInstance().post(new CartRefreshEvent2());
                CartActivity.start((Activity) view);
            }
        });
    }
}
