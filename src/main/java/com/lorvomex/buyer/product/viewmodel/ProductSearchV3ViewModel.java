/*
 * Searches one bartender's products by keyword and keeps the result rows in step with cart
 * activity. The constructor reads the app's current address once, so later address changes do not
 * reach this instance's queries. onStart subscribes three RxBus handlers: a product change updates
 * one row's BuyNumber, CartChangedEvent2 reloads from page 1, and ClearCartEvent sets every row to
 * 0. onStop cancels the search and drops all three subscriptions. bartender must be set before
 * loadData, because its UserId is read without a null check.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.content.Context;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.event.CartChangedEvent2;
import com.lorvomex.buyer.event.ClearCartEvent;
import com.lorvomex.buyer.event.ProductChangeEvent;
import com.lorvomex.buyer.net.api.ProductSearchApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.util.ToastUtils;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.BartenderModel;
import com.lorvomex.buyer.model.ProductModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.draroro.rx.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import rx.Subscription;

public class ProductSearchV3ViewModel extends UIRecyclerViewModel {

    public BartenderModel bartender;
    /**
     * Sent to the search API as it stands, without any emptiness check.
     */
    public String keyword;

    private Subscription productChangeSubscription;
    private Subscription refreshSubscription;
    private Subscription clearCartSubscription;
    /**
     * Captured once in the constructor; when it is null, both coordinates stay 0.
     */
    private AddressModel address;
    private RequestSubscription searchRequest;

    public ProductSearchV3ViewModel(Context context) {
        super(context);
        address = App.getInstance().getCurrentAddress();
    }

    void onProductChanged(ProductChangeEvent event) {
        ProductModel productModel = event.product;
        // Rows are matched through adapter.indexOf, so an event for a product that is not listed
        // is ignored. Only the matched item is redrawn.
        int index = adapter.indexOf(productModel);
        if (index != -1) {
            ProductModel oldModel = (ProductModel) adapter.getItem(index);
            oldModel.BuyNumber = productModel.BuyNumber;
            adapter.notifyItemChanged(index);
        }
    }

    void onRefresh(CartChangedEvent2 event) {
        // Resetting the page first makes the response handler clear the adapter instead of
        // appending to it.
        resetPage();
        loadData();
    }

    void onCartCleared(ClearCartEvent event) {
        // Zeroes the count on every loaded row in place, then redraws the whole list once.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ProductModel model = (ProductModel) adapter.getItem(i);
            model.BuyNumber = 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        productChangeSubscription = RxBus.getInstance()
                .toObservable(ProductChangeEvent.class)
                .subscribe(this::onProductChanged);

        refreshSubscription = RxBus.getInstance()
                .toObservable(CartChangedEvent2.class)
                .subscribe(this::onRefresh);

        clearCartSubscription = RxBus.getInstance()
                .toObservable(ClearCartEvent.class)
                .subscribe(this::onCartCleared);

    }

    @Override
    public void onStop() {
        if (searchRequest != null)
            searchRequest.cancel();
        if (productChangeSubscription != null) {
            productChangeSubscription.unsubscribe();
        }
        if (clearCartSubscription != null) {
            clearCartSubscription.unsubscribe();
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
    }

    @Override
    public void loadData() {
        // Cancelling the earlier request stops an older, slower search from adding its rows after
        // a newer one.
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        double longitude, latitude;
        longitude = latitude = 0;
        if (address != null) {
            longitude = address.Longitude;
            latitude = address.Latitude;
        }
        searchRequest = ProductSearchApi.getInstance()
                .search(bartender.UserId, 0, 0, keyword, page, latitude, longitude)
                .subscribe(this::onSearchResponse,
                        this::onSearchError,
                        () -> {
                        });
    }


    void onSearchResponse(ResponseModel response) {
        ((MessageView) context).hideLoading();
        // Page 1 replaces the rows, and later pages append.
        if (page == 1) {
            adapter.clear();
        }
        if (response != null && response.rows != null) {
            totalCount = response.totalcount;
            adapter.addAll(response.rows);
        }
        // The toast about finding no products appears only when nothing is listed at all, not when
        // a later page merely adds no rows.
        if (adapter.getItemCount() == 0) {
            ToastUtils.show(context, "没有搜到相应商品");
        }
        setLoadMoreStatus(false);
    }

    /**
     * Hides loading before passing the error to the inherited onLoadError.
     */
    void onSearchError(Throwable e) {
        ((MessageView) context).hideLoading();
        onLoadError(e);
    }

}
