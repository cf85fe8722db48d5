/*
 * Backs a location picker that loads no list data itself. init subscribes to two address events on
 * the RxBus and closes the hosting screen when either arrives, so the screen closes once an
 * address is chosen or changed. onDestroy unsubscribes both so a destroyed screen stops reacting.
 * openSearch opens the keyword search screen for the chosen city and keyword.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvomex.buyer.event.AddressChangeEvent;
import com.lorvomex.buyer.event.AddressChangedEvent;
import com.lorvomex.buyer.product.view.LocationSearchActivity;
import com.lorvomex.buyer.util.ToastUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import rx.Subscriber;
import rx.Subscription;

public class LocationMapViewModel extends UIRecyclerViewModel {
	/**
	 * Must be non-empty before openSearch will launch the search screen.
	 */
	public String city;
	public String keyword;

	private Subscription citySubscription;
	private Subscription locationSubscription;

	public LocationMapViewModel(Context context) {
		super(context);
	}

	@Override
	public void init() {
		// The context is cast to MessageView, so the hosting screen must implement it or the event
		// handler throws.
		locationSubscription = RxBus.getInstance().toObservable(AddressChangeEvent.class).subscribe(new Subscriber<AddressChangeEvent>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(AddressChangeEvent event) {
				((MessageView) context).close();
			}
		});
		citySubscription = RxBus.getInstance().toObservable(AddressChangedEvent.class).subscribe(new Subscriber<AddressChangedEvent>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(AddressChangedEvent event) {
				((MessageView) context).close();
			}
		});
	}

	@Override
	public void onDestroy() {
		if (citySubscription != null) {
			citySubscription.unsubscribe();
		}
		if (locationSubscription != null) {
			locationSubscription.unsubscribe();
		}
	}

	@Override
	public void loadData() {

	}

	/**
	 * With a null or empty city only a toast is shown; otherwise sendbackResult is passed through
	 * to the search screen unchanged.
	 */
	public void openSearch(boolean sendbackResult) {
		if (TextUtils.isEmpty(city)) {
			ToastUtils.show(context, "请先选择城市");
		} else {
			LocationSearchActivity.start((Activity) this.context, city, keyword, sendbackResult);
		}
	}
}
