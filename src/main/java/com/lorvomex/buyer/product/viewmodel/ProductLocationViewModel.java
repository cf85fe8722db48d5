/*
 * Backs a paged address list and opens the location-related screens. onCreate subscribes to
 * AddressChangeEvent on RxBus, and each such event makes the hosting MessageView refresh; this
 * includes events this class posts itself through publishAddress. loadData fetches one page of
 * addresses for the inherited page counter. On page 1 it replaces the adapter contents, and on
 * later pages it appends. onDestroy releases the bus subscription and the pending page request.
 * The context is cast to MessageView or Activity, so the instance must be built with an activity
 * that implements MessageView.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvomex.buyer.address.view.AddressCreateActivity;
import com.lorvomex.buyer.event.AddressChangeEvent;
import com.lorvomex.buyer.net.api.AddressListRequest;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.util.ToastUtils;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.product.view.LocationMapActivity;
import com.lorvomex.buyer.product.view.LocationSearchActivity;
import com.draroro.rx.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import rx.Subscriber;
import rx.Subscription;

public class ProductLocationViewModel extends UIRecyclerViewModel {

    /**
     * Kept so onDestroy can unsubscribe; it stays null until onCreate runs.
     */
    private Subscription eventSubscription;
    /**
     * Holds only the latest page request, because each loadData call overwrites it; that request
     * is the one onDestroy cancels.
     */
    private RequestSubscription pageRequest;
    /**
     * openSearch launches the search screen only when this is non-empty; area is passed along
     * without any check and may be null.
     */
    public String city;
    public String area;

    public ProductLocationViewModel(Context context) {
        super(context);
    }

    /**
     * Sends the address to every AddressChangeEvent listener. Once onCreate has run, that includes
     * this instance's own subscription, so the host view refreshes as a result.
     */
    public void publishAddress(AddressModel addressModel) {
        AddressChangeEvent event = new AddressChangeEvent();
        event.address = addressModel;
        RxBus.getInstance().post(event);
    }

    @Override
    public void onCreate() {
        eventSubscription = RxBus.getInstance().toObservable(AddressChangeEvent.class)
                .subscribe(new Subscriber() {
                    // onNext casts each item to AddressChangeEvent and delegates here.
                    public void onAddressChanged(AddressChangeEvent event) {
                        ((MessageView) context).refresh();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored. Under RxJava rules the subscription ends after onError,
                    // so later address changes no longer trigger a refresh.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onAddressChanged((AddressChangeEvent) o);
                    }
                });
    }

    @Override
    public void loadData() {
        pageRequest = AddressListRequest.getInstance()
                .getAddressList(page)
                .execute(new Subscriber() {
                    public void onResponse(final ResponseModel response) {
                        // Page 1 is a fresh load, so old rows are dropped before the new ones are
                        // added.
                        if (page == 1) {
                            adapter.clear();
                        }
                        // A null response or null rows leaves totalCount as it was and adds
                        // nothing. The adapter is still notified and the load-more status is still
                        // reset.
                        if (response != null && response.rows != null) {
                            totalCount = response.totalcount;
                            adapter.addAll(response.rows);
                        }
                        adapter.notifyDataSetChanged();
                        setLoadMoreStatus(false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Failures go to the inherited onLoadError handler.
                    @Override
                    public void onError(Throwable e) {
                        onLoadError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onResponse((ResponseModel) o);
                    }
                });
    }

    public void openSearch() {
        // A null city and an empty city both count as unset; in that case only a toast asking the
        // user to choose a city is shown.
        if (TextUtils.isEmpty(city)) {
            ToastUtils.show(context, "请先选择城市");
        } else {
            LocationSearchActivity.start((Activity) context, city, area, false);
        }
    }

    @Override
    public void onDestroy() {
        // Each field may still be null if onCreate or loadData never ran, which is why both are
        // checked.
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
        if (pageRequest != null) {
            pageRequest.cancel();
        }
    }

    public void openMap() {
        LocationMapActivity.start(((Activity) context));
    }

    public void openAddressCreate() {
        AddressCreateActivity.startWithAddress(((Activity) context), null);
    }

}
