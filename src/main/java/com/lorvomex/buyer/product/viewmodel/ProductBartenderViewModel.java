/*
 * Fetches one bartender's info for the product screen, using coordinates from the saved address or
 * 0 when there is none, and passes the resulting BartenderInfoModel on to the caller's subscriber.
 * onDestroy cancels the pending request.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.content.Context;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.BartenderInfoModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.net.api.BartenderInfoApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.BaseViewModel;

import rx.Subscriber;

public class ProductBartenderViewModel extends BaseViewModel {
	private RequestSubscription request;

	public ProductBartenderViewModel(Context context) {
		super(context);
	}

	/**
	 * The subscriber receives only onNext; errors go to ResponseSubscriber, bound to the context,
	 * which must be a MessageView. A null subscriber is allowed and the request still runs. Each
	 * call replaces request, so onDestroy cancels only the latest one.
	 */
	public void loadBartenderInfo(long bartenderId, final Subscriber<BartenderInfoModel> subscriber) {
		double lat = 0;
		double lng = 0;
		AddressModel address = App.getInstance().getAddress();
		if (address != null) {
			lat = address.Longitude;
			lng = address.Latitude;
			App.getInstance().setAddress(address);
		}
		request = BartenderInfoApi.getInstance().getInfo(bartenderId, lng, lat).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) this.context) {
			@Override
			public void onNext(ResponseModel response) {
				super.onNext(response);
				if (subscriber != null) {
					// response.object is cast, so a payload of another type throws a
					// ClassCastException.
					subscriber.onNext((BartenderInfoModel) response.object);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		if (request != null) {
			request.cancel();
		}
	}
}
