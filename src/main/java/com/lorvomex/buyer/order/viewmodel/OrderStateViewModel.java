/*
 * Drives the screen for a single order: its item list and its actions, such as paying, confirming
 * receipt, cancelling, buying again, requesting an invoice, evaluating and calling the dealer. The
 * order field must be set before loadData or any action runs, because each of them reads it.
 * Confirming and cancelling change order.OrderState in place, post the same object in an
 * OrderChangedEvent so list screens can update, and reload the items. stateListener gets
 * onNext(null) after every state or item change. From onStart until onStop the model listens for
 * PayResultEvent, and onStop cancels every pending call.
 */
package com.lorvomex.buyer.order.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.lorvomex.buyer.cart.view.CartActivity;
import com.lorvomex.buyer.event.CartRefreshEvent2;
import com.lorvomex.buyer.event.OrderChangedEvent;
import com.lorvomex.buyer.event.PayResultEvent;
import com.lorvomex.buyer.net.api.BuyAgainApi;
import com.lorvomex.buyer.net.api.CancelOrderApi;
import com.lorvomex.buyer.net.api.ConfirmReceiptApi;
import com.lorvomex.buyer.net.api.DealerApi;
import com.lorvomex.buyer.net.api.ExpressChargeApi;
import com.lorvomex.buyer.net.api.OrderItemsApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.invoice.view.InvoiceCreateActivity;
import com.lorvomex.buyer.model.ExpresschargeModel;
import com.lorvomex.buyer.model.OrderListModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.order.view.OrderEvaluationActivity;
import com.lorvomex.buyer.order.view.OrderStateFragment;
import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class OrderStateViewModel extends UIRecyclerViewModel {
    /**
     * The order shown. It is changed in place by confirmReceipt, cancelOrder and the pay-result
     * listener, so anyone holding the same object sees the new state.
     */
    public OrderListModel order;
    /**
     * May be null. It gets onNext(null) after item or state changes and onError(e) when loading
     * the items fails.
     */
    public Subscriber stateListener;
    private RequestSubscription itemsCall;
    public RequestSubscription confirmCall;
    public RequestSubscription cancelCall;
    public RequestSubscription invoiceCall;
    public RequestSubscription buyAgainCall;
    private Subscription eventSubscription;

    public OrderStateViewModel(Context context) {
        super(context);
    }

    public RequestSubscription dealerCall;

    public void openEvaluation(OrderStateFragment view) {
        OrderEvaluationActivity.start(view, order.Id);
    }

    /**
     * Cancels any earlier dealer request first, so only the newest result is delivered. It uses a
     * plain Subscriber, which skips ResponseSubscriber's handling. The subscriber gets
     * response.object, errors are not passed to it, and the call cancels itself after either
     * outcome.
     */
    public void loadDealer(Subscriber subscriber) {
        if (dealerCall != null) {
            dealerCall.cancel();
        }
        dealerCall = DealerApi.getInstance().getDealer(order.DealerId, order.Id).subscribe(new Subscriber<ResponseModel>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dealerCall.cancel();
            }

            @Override
            public void onNext(ResponseModel response) {
                if (subscriber != null) {
                    subscriber.onNext(response.object);
                }
                dealerCall.cancel();
            }
        });
    }

    /**
     * Only successful results count. A successful payment moves state 1 to 2; for an order in
     * state 9, the one cancelOrder sets, it sets IsInvoice to 1 instead. Any other state is left
     * as it is, but the listener is still told and the items reload. For example, OrderState 1
     * with success true ends as 2, then loadData runs.
     */
    @Override
    public void onStart() {
        eventSubscription = RxBus.getInstance().toObservable(PayResultEvent.class).subscribe(new Action1<PayResultEvent>() {
            @Override
            public void call(PayResultEvent payResultEvent) {
                if (payResultEvent.success) {
                    if (order.OrderState == 1) {
                        order.OrderState = 2;
                    } else if(order.OrderState==9){
                        order.IsInvoice=1;
                    }
                    if (stateListener != null) {
                        stateListener.onNext(null);
                    }
                    loadData();
                }
            }
        });

    }

    /**
     * Fetches the express charge first, because invoice creation needs it. Then it opens invoice
     * creation with a one-id list for this order, the order amount and the charge. The response
     * object is cast to ExpresschargeModel.
     */
    public void requestInvoice(final OrderStateFragment fragment) {
        invoiceCall=ExpressChargeApi.getInstance().getCharge(new ResponseSubscriber<ResponseModel>((MessageView) view) {
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                ExpresschargeModel expListModel = (ExpresschargeModel) response.object;
                ArrayList<String> ids = new ArrayList<>();
                ids.add(order.Id);
                InvoiceCreateActivity.start(fragment, ids, order.OrderAmount, expListModel.expresscharge);
            }
        });
    }

    /**
     * Drops the pay-result subscription as well as the requests, so pay results are missed until
     * onStart runs again.
     */
    @Override
    public void onStop() {
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
        if (itemsCall != null) {
            itemsCall.cancel();
        }
        if (confirmCall != null) {
            confirmCall.cancel();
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
        if (dealerCall != null) {
            dealerCall.cancel();
        }
    }

    /**
     * Clears the adapter before adding rows, so each reload replaces the list rather than adding
     * to it. A null rows list leaves the list empty. Both success and failure are passed on to
     * stateListener.
     */
    @Override
    public void loadData() {
        itemsCall = OrderItemsApi.getInstance().getItems(order.Id).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view) {
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                adapter.clear();
                if (response.rows != null) {
                    adapter.addAll(response.rows);
                }
                if (stateListener != null) {
                    stateListener.onNext(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (stateListener != null) {
                    stateListener.onError(e);
                }
            }
        });
    }

    /**
     * Nothing here waits for the outcome; the state changes only when a PayResultEvent reaches the
     * listener set up in onStart.
     */
    public void pay() {
        WebActivity.launch((Activity)view, order.payurl,null);
    }

    /**
     * On success it sets state 10 and posts the order. OrderViewModel.onOrderChanged then drops
     * the order from its all tab and adds it to a visible tab 2. After posting, this screen
     * reloads its own items.
     */
    public void confirmReceipt() {
        confirmCall=ConfirmReceiptApi.getInstance().confirm(order.Id).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view) {
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                order.OrderState=10;
                OrderChangedEvent event=new OrderChangedEvent();
                event.order=order;
                RxBus.getInstance().post(event);
                loadData();
            }
        });
    }

    /**
     * Dials order.DealerMobile through DensityUtils; view must be an Activity.
     */
    public void callDealer() {
        DensityUtils.callPhone((Activity)view,order.DealerMobile);
    }

    /**
     * Same flow as confirmReceipt, but with state 9. Receivers of the event drop the order from
     * tab 0 and add it to a visible tab 1.
     */
    public void cancelOrder() {
        cancelCall=CancelOrderApi.getInstance().cancel(order.Id).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view) {
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                order.OrderState=9;
                OrderChangedEvent event=new OrderChangedEvent();
                event.order=order;
                RxBus.getInstance().post(event);
                loadData();
            }
        });
    }

    /**
     * Posts CartRefreshEvent2 before opening the cart screen, so the refresh request is already on
     * the bus when CartActivity starts.
     */
    public void buyAgain() {
        buyAgainCall=BuyAgainApi.getInstance().buyAgain(order.Id).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view) {
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                RxBus.getInstance().post(new CartRefreshEvent2());
                CartActivity.start((Activity) view);
            }
        });
    }
}
