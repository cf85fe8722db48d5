/*
 * Loads the product list for one bartender, category and sort order at a given address, and owns
 * the ProductXmlModel behind the list header. onCreate subscribes to three RxBus events.
 * ProductChangeEvent copies one product's BuyNumber into its row, CartChangedEvent2 reloads from
 * page 1, and ClearCartEvent sets every row to 0. onDestroy cancels the request and removes all
 * three subscriptions. bartender, category and order must all be set before loadData, because
 * their ids are read without null checks.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.content.Context;

import com.lorvomex.buyer.event.CartChangedEvent2;
import com.lorvomex.buyer.event.ClearCartEvent;
import com.lorvomex.buyer.event.ProductChangeEvent;
import com.lorvomex.buyer.net.api.ProductSearchApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.BartenderModel;
import com.lorvomex.buyer.model.CategoryModel;
import com.lorvomex.buyer.model.ProductModel;
import com.lorvomex.buyer.model.ProductOrderModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.draroro.rx.RxBus;
import com.draroro.viewmodel.UIRecyclerViewModel;

import java.util.ArrayList;

import rx.Subscription;

public class ProductViewModel extends UIRecyclerViewModel {

    public BartenderModel bartender;
    public CategoryModel category;
    public ProductOrderModel order;
    public AddressModel address;
    public ArrayList<BartenderModel> bartenders;

    /**
     * Created in the constructor with the same context; its click listeners are not set here.
     */
    public ProductXmlModel headerModel;

    private Subscription productChangeSubscription;
    private Subscription refreshSubscription;
    private Subscription clearCartSubscription;
    private RequestSubscription productRequest;

    public ProductViewModel(Context context) {
        super(context);
        headerModel = new ProductXmlModel(context);
    }

    void onProductChanged(ProductChangeEvent event) {
        ProductModel productModel = event.product;
        int index = adapter.indexOf(productModel);
        if (index != -1) {
            ProductModel oldModel = (ProductModel) adapter.getItem(index);
            // Copies the count onto the existing row object and redraws only that item; a product
            // that is not listed is ignored.
            oldModel.BuyNumber = productModel.BuyNumber;
            adapter.notifyItemChanged(index);
        }
    }

    void onRefresh(CartChangedEvent2 event) {
        // Resetting the page makes onProductResponse clear the adapter, so the reload replaces the
        // list instead of appending to it.
        resetPage();
        loadData();
    }

    void onCartCleared(ClearCartEvent event) {
        // Sets BuyNumber to 0 on each loaded row in place, then redraws the whole list once.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ProductModel model = (ProductModel) adapter.getItem(i);
            model.BuyNumber = 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate() {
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

    void onProductResponse(ResponseModel response) {
        // Page 1 clears the old rows, so a refresh replaces them.
        if (page == 1) {
            adapter.clear();
        }
        if (response != null && response.rows != null) {
            totalCount = response.totalcount;
            adapter.addAll(response.rows);
        } else {
            adapter.notifyDataSetChanged();
        }

        setLoadMoreStatus(false);

        stopRefreshDelayed();

    }

    void onProductError(Throwable e) {
        onLoadError(e);
    }

    @Override
    public void loadData() {
        double longitude, latitude;
        // Both coordinates are sent as 0 when no address is set.
        longitude = latitude = 0;
        if (this.address != null) {
            longitude = this.address.Longitude;
            latitude = this.address.Latitude;
        }
        // Passes an empty keyword together with the three ids. In this call latitude comes before
        // longitude.
        productRequest = ProductSearchApi.getInstance()
                .search(bartender.UserId, category.CateId, order.Id, "", page, latitude, longitude)
                .subscribe(this::onProductResponse,
                        this::onProductError,
                        () -> {
                        });
    }

    @Override
    public void onDestroy() {
        // Each field may be null if onCreate or loadData never ran.
        if (productRequest != null)
            productRequest.cancel();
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

}
