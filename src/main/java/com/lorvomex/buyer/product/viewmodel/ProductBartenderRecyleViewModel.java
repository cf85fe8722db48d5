/*
 * Loads a paged list of one shop's products of a given type, searched around the buyer's saved
 * address. registerEvents reads that address and subscribes to CartRefreshEvent, which reloads
 * from page 1, but only when the list already shows items. loadData writes the address back to the
 * App singleton before each request. A page-1 response replaces the rows and later pages append.
 * unregisterEvents cancels the request and the subscription.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.content.Context;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.event.CartRefreshEvent;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.net.api.ProductSearchApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.draroro.util.RxBus;
import com.draroro.viewmodel.UIRecyclerViewModel;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class ProductBartenderRecyleViewModel extends UIRecyclerViewModel {
	/**
	 * Set by the caller before loading; productType and shopId are sent unchanged with every
	 * search.
	 */
	public int productType;
	public long shopId;
	public AddressModel address;

	private Subscription eventSubscription;
	private RequestSubscription request;

	public ProductBartenderRecyleViewModel(Context context) {
		super(context);
	}

	@Override
	public void registerEvents() {
		address = App.getInstance().getAddress();
		eventSubscription = RxBus.getInstance().toObservable(CartRefreshEvent.class).subscribe(new Action1<CartRefreshEvent>() {
			@Override
			public void call(CartRefreshEvent cartRefreshEvent) {
				// An empty list is left alone, so an event that arrives before the first load
				// starts no request.
				if (adapter.getItemCount() > 0) {
					page = 1;
					loadData();
				}
			}
		});
	}

	@Override
	public void unregisterEvents() {
		if (request != null) {
			request.cancel();
		}
		if (eventSubscription != null) {
			eventSubscription.unsubscribe();
		}
	}

	@Override
	public void loadData() {
		double lat = 0;
		double lng = 0;
		if (address != null) {
			lat = address.Longitude;
			lng = address.Latitude;
			App.getInstance().setAddress(address);
		}
		// With no address both coordinates go out as 0; the 0 and empty-string arguments are fixed
		// for every call.
		request = ProductSearchApi.getInstance().search(shopId, productType, 0, "", page, lng, lat).subscribe(new Subscriber<ResponseModel>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				onLoadError(e);
			}

			@Override
			public void onNext(ResponseModel response) {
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
			}
		});
	}
}
