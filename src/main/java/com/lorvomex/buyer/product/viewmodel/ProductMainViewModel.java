/*
 * Drives the main product list. It loads pages of products for the current tab and sort order near
 * the selected address. It also keeps each row's purchase count in step with cart events from
 * RxBus. When a load returns no rows, it fills the empty-state fields of the shared
 * ProductMainDataViewModel. onStart subscribes to CartChangeEvent and BuyNumberChangeEvent, and
 * onStop cancels pending requests and unsubscribes. Calling onStart twice without onStop in
 * between replaces the stored subscriptions while the earlier ones stay active, so the two calls
 * must be paired. loadData also records the address as the app's current address, which the search
 * view models read back.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.text.TextUtils;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.event.BuyNumberChangeEvent;
import com.lorvomex.buyer.event.CartChangeEvent;
import com.lorvomex.buyer.net.api.ProductListApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.ProductModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.draroro.rx.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class ProductMainViewModel extends UIRecyclerViewModel {

    /**
     * Must be set before any load that returns no rows, because the empty-state branch writes into
     * it without a null check.
     */
    public ProductMainDataViewModel dataModel;
    /**
     * This address's coordinates go into the request; when it is null, longitude and latitude are
     * sent as 0.
     */
    public AddressModel address;
    public Subscription eventSubscription;
    public Subscription cartChangeSubscription;
    /**
     * Passed to the product request. The value 0 also selects the empty state that depends on
     * hasBartender.
     */
    public int tabType;
    /**
     * When true, a response for page 1 scrolls the list to adapter position 2.
     */
    public boolean scrollToTop;
    public Subscription buyNumberSubscription;
    /**
     * Passed unchanged to ProductListApi.getProducts.
     */
    public int sortOrder;

    private RequestSubscription bartenderRequest, productListRequest, searchRequest, homeRequest, sortRequest;

    @Override
    public void onStart() {
        cartChangeSubscription = RxBus.getInstance()
                .toObservable(CartChangeEvent.class)
                .subscribe(new Action1() {

                    public void onCartChanged(CartChangeEvent event) {
                        // An event whose product has a null or empty PlatProductId clears the
                        // whole cart. Every loaded row's BuyNumber drops to 0 and the whole list
                        // redraws.
                        if (TextUtils.isEmpty(event.product.PlatProductId)) {
                            // clear cart
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                ProductModel model = (ProductModel) adapter.getItem(i);
                                model.BuyNumber = 0;
                            }
                            adapter.notifyDataSetChanged();

                        } else {
                            // Otherwise only the matching row, found through adapter.indexOf,
                            // takes the event's BuyNumber as an absolute value. Products that are
                            // not loaded are ignored.
                            int index = adapter.indexOf(event.product);
                            if (index != -1) {
                                ProductModel model = (ProductModel) adapter.getItem(index);
                                model.BuyNumber = event.product.BuyNumber;
                                adapter.replaceItem(model, index);
                            }
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onCartChanged((CartChangeEvent) o);
                    }
                });

        buyNumberSubscription = RxBus.getInstance()
                .toObservable(BuyNumberChangeEvent.class)
                .subscribe(new Action1() {

                    public void onBuyNumberChanged(BuyNumberChangeEvent event) {
                        int index = adapter.indexOf(event.product);
                        if (index != -1) {
                            ProductModel model = (ProductModel) adapter.getItem(index);
                            // Unlike the cart event, this event adds a delta. For example, a row
                            // at BuyNumber 2 that receives count -1 ends at 1. The sum is not
                            // clamped.
                            model.BuyNumber += event.count;
                            adapter.replaceItem(model, index);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onBuyNumberChanged((BuyNumberChangeEvent) o);
                    }
                });
    }

    @Override
    public void onStop() {
        // Every request and subscription is null-checked, because any of them may never have been
        // created before stop. A later onStart subscribes the two cart handlers again.
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
        if (sortRequest != null) {
            sortRequest.cancel();
        }
        if (homeRequest != null) {
            homeRequest.cancel();
        }
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        if (productListRequest != null) {
            productListRequest.cancel();
        }
        if (bartenderRequest != null) {
            bartenderRequest.cancel();
        }
        if (cartChangeSubscription != null) {
            cartChangeSubscription.unsubscribe();
        }
        if (buyNumberSubscription != null) {
            buyNumberSubscription.unsubscribe();
        }
    }

    @Override
    public void loadData() {
        // These defaults of 0 are sent when no address is set.
        double longitude = 0, latitude = 0;
        if (address != null) {
            longitude = address.Longitude;
            latitude = address.Latitude;
            // Saving the address lets other view models read the same location through
            // App.getCurrentAddress.
            App.getInstance().setCurrentAddress(address);
        }
        productListRequest = ProductListApi.getInstance()
                .getProducts(tabType, sortOrder, longitude, latitude, page)
                .execute(new Subscriber() {
                    public void onResponse(final ResponseModel response) {
                        ((MessageView) context).hideLoading();
                        if (page == 1) {
                            adapter.clear();
                        }
                        if (response != null && response.rows != null) {
                            totalCount = response.totalcount;
                            adapter.addAll(response.rows);
                        }
                        adapter.notifyDataSetChanged();
                        setLoadMoreStatus(false);

                        // Runs for every response, including empty ones, after the adapter has
                        // been updated.
                        stopRefreshDelayed();

                        // Only a fresh first page scrolls; appending a later page keeps the
                        // current scroll position.
                        if (scrollToTop && page == 1) {
                            recyclerView.scrollToPosition(2);
                        }

                        // For an empty list on tab 0, hasBartender chooses between two images and
                        // decides whether the action shows, and the button and hint are always
                        // shown. Any other tab shows the no-product image and hides all three
                        // controls. The footer is shown only when the list is empty.
                        if (adapter.getItemCount() == 0) {
                            if (tabType == 0) {
                                if (dataModel.hasBartender.get()) {
                                    dataModel.emptyImageRes.set(R.drawable.ic_empty_product_main);
                                    dataModel.showEmptyAction.set(true);
                                } else {
                                    dataModel.emptyImageRes.set(R.drawable.ic_empty_no_bartender);
                                    dataModel.showEmptyAction.set(false);
                                }
                                dataModel.showEmptyButton.set(true);
                                dataModel.showEmptyHint.set(true);
                            } else {
                                dataModel.emptyImageRes.set(R.drawable.ic_product_no);
                                dataModel.showEmptyButton.set(false);
                                dataModel.showEmptyHint.set(false);
                                dataModel.showEmptyAction.set(false);
                            }
                            setFooterShown(true);
                        } else {
                            if (tabType == 0) {
                            }
                            setFooterShown(false);
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Loading is hidden on failure as well, and then the inherited error handling
                    // runs.
                    @Override
                    public void onError(Throwable e) {
                        ((MessageView) context).hideLoading();
                        onLoadError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onResponse((ResponseModel) o);
                    }
                });
    }

    protected ProductMainViewModel() {
        super(null);
    }
}
