/*
 * Loads a paged list into the recycler adapter from one of two endpoints picked by viewMode:
 * InvoiceListApi when it is 1, InvoiceHistoryApi otherwise. openCreateInvoice sums the order
 * amounts and ids in selectedInvoices, fetches the express charge and opens InvoiceCreateActivity.
 * While started, the model listens for RefreshEvent, such as those InvoiceCreateViewModel posts,
 * and reloads. onStop drops that listener and cancels any open requests. The page counter,
 * adapter, totalCount and footer helpers come from UIRecyclerViewModel.
 */
package com.lorvomex.buyer.invoice.viewmodel;

import android.content.Context;

import com.lorvomex.buyer.event.RefreshEvent;
import com.lorvomex.buyer.net.api.ExpressChargeApi;
import com.lorvomex.buyer.net.api.InvoiceDetailApi;
import com.lorvomex.buyer.net.api.InvoiceHistoryApi;
import com.lorvomex.buyer.net.api.InvoiceListApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.subscriber.ResponseSubscriber;
import com.lorvomex.buyer.invoice.view.InvoiceCreateActivity;
import com.lorvomex.buyer.invoice.view.InvoiceListView;
import com.lorvomex.buyer.model.ExpresschargeModel;
import com.lorvomex.buyer.model.InvoiceListModel;
import com.lorvomex.buyer.model.InvoiceModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class InvoiceViewModel extends UIRecyclerViewModel {
    private RequestSubscription pageRequest;
    private RequestSubscription listRequest;
    private RequestSubscription expressChargeRequest;

    /**
     * Starts at 0. Only 1 selects InvoiceListApi in loadData; any other value uses
     * InvoiceHistoryApi.
     */
    public int viewMode;
    /**
     * Filled from outside this class; emptied when the history mode reloads page 1.
     */
    public ArrayList<InvoiceListModel> selectedInvoices;
    private RequestSubscription detailRequest;

    private Subscription refreshSubscription;
    /**
     * Optional callback run after each successful history-mode page load, never in mode 1.
     */
    public Action0 onLoaded;

    public InvoiceViewModel(Context context) {
        super(context);
        viewMode = 0;
        selectedInvoices = new ArrayList<>();
    }

    /**
     * Adds up OrderAmount as a float: two picks of 12.5 and 7.5 give 20.0. With an empty selection
     * or a total of 0 or less, nothing happens and no message is shown. Otherwise it shows
     * loading, fetches the express charge and starts InvoiceCreateActivity with the ids, the total
     * and that charge.
     */
    public void openCreateInvoice(final InvoiceListView view) {
        final ArrayList<String> invoiceIds = new ArrayList<>();
        float amount = 0.0f;
        for (int i = 0; i < selectedInvoices.size(); i++) {
            amount += selectedInvoices.get(i).OrderAmount;
            invoiceIds.add(selectedInvoices.get(i).Id);
        }
        if (amount > 0) {
            ((MessageView) context).showLoading(null);
            // amount changes in the loop, so a final copy is needed for the anonymous subscriber
            // to capture it.
            final float finalAmount = amount;
            expressChargeRequest = ExpressChargeApi.getInstance().execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {
                @Override
                public void onNext(ResponseModel responseModel) {
                    super.onNext(responseModel);
                    ExpresschargeModel chargeModel = (ExpresschargeModel) responseModel.object;
                    InvoiceCreateActivity.start(view,
                            invoiceIds,
                            finalAmount,
                            chargeModel.expresscharge);
                }
            });
        }
    }

    /**
     * Loads the detail for model.Id and, on success, removes that same model from the adapter; the
     * loaded detail itself is not read.
     */
    public void showInvoiceDetail(final InvoiceModel model) {
        ((MessageView) context).showLoading(null);

        detailRequest = InvoiceDetailApi.getInstance().load(model.Id).execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {
            @Override
            public void onNext(ResponseModel result) {
                super.onNext(result);
                adapter.remove(model);
            }

        });
    }

    @Override
    public void onStart() {
        // Each RefreshEvent retries loading through the load-more footer view. The subscription is
        // held only between onStart and onStop.
        refreshSubscription = RxBus.getInstance().toObservable(RefreshEvent.class).subscribe(new Subscriber<RefreshEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(RefreshEvent refreshEvent) {
                retry(recyclerView.getLoadMoreFooterView());
            }
        });
    }

    @Override
    public void onStop() {
        if (refreshSubscription != null)
            refreshSubscription.unsubscribe();
        if (listRequest != null)
            listRequest.cancel();
        if (pageRequest != null)
            pageRequest.cancel();
        if (expressChargeRequest != null) {
            expressChargeRequest.cancel();
        }
        if (detailRequest != null)
            detailRequest.cancel();
    }

    /**
     * Called for the current page. Both branches clear the adapter on page 1, append rows and
     * store totalcount when present, then reset load-more, stop the refresh and show the footer
     * only when the adapter is empty. A null result or null rows still runs that tail. Errors go
     * to onLoadError.
     */
    @Override
    public void loadData() {
        if (viewMode == 1) {
            pageRequest = InvoiceListApi.getInstance().load(page).execute(new Subscriber<ResponseModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    onLoadError(e);
                }

                @Override
                public void onNext(ResponseModel result) {
                    if (page == 1) {
                        adapter.clear();
                    }
                    if (result != null && result.rows != null) {
                        totalCount = result.totalcount;
                        adapter.addAll(result.rows);
                    }
                    // Notified even when nothing was added, so a cleared page 1 redraws empty.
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
        } else {
            listRequest = InvoiceHistoryApi.getInstance().load(page).execute(new Subscriber<ResponseModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    onLoadError(e);
                }

                @Override
                public void onNext(ResponseModel result) {
                    if (page == 1) {
                        // Selections point at rows that are about to be cleared, so they are
                        // dropped with them.
                        selectedInvoices.clear();
                        adapter.clear();
                    }
                    if (result != null && result.rows != null) {
                        totalCount = result.totalcount;
                        adapter.addAll(result.rows);
                    }
                    adapter.notifyDataSetChanged();
                    setLoadMoreStatus(false);
                    stopRefreshDelayed();
                    if (adapter.getItemCount() == 0) {
                        setFooterShown(true);
                    } else {
                        setFooterShown(false);

                    }
                    if (onLoaded != null)
                        onLoaded.call();
                }
            });
        }
    }


}
