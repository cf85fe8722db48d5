/*
 * Lists bartenders near the buyer's saved address in a paged recycler list. init reads the address
 * from the App singleton, and loadData sends its coordinates, or 0 and 0 when there is no address,
 * together with the current page to the location service. A page-1 response replaces the rows and
 * later pages append. The empty footer shows only when the adapter ends up with no items.
 * onDestroy cancels the last request.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.BartenderModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.net.api.LocationService;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.product.view.ProductBartenderActivity;
import com.draroro.viewmodel.UIRecyclerViewModel;

import rx.Subscriber;

public class BartenderViewModel extends UIRecyclerViewModel {
	private RequestSubscription request;
	public AddressModel address;

	public BartenderViewModel(Context context) {
		super(context);
	}

	public void refresh() {

	}

	/**
	 * Opens the detail screen with the bartender's user id and real name; the context must be an
	 * Activity, or the cast throws.
	 */
	public void openBartenderDetail(BartenderModel bartenderModel) {
		ProductBartenderActivity.start((Activity) this.context, bartenderModel.UserId, bartenderModel.RealName);
	}

	@Override
	public void init() {
		address = App.getInstance().getAddress();
	}

	@Override
	public void loadData() {
		double lat = address != null ? address.Latitude : 0;
		double lng = address != null ? address.Longitude : 0;
		request = LocationService.getInstance().getBartenders(lat, lng, page).subscribe(new Subscriber<ResponseModel>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				onLoadError(e);
			}

			@Override
			public void onNext(ResponseModel response) {
				// Page 1 is the first page here, so a refresh drops the old rows before the new
				// ones are added.
				if (page == 1) {
					adapter.clear();
				}
				// A null response or null rows still ends the loading state below, leaving the
				// list as it was, or empty after a page-1 clear.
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
	}

	@Override
	public void onDestroy() {
		if (request != null) {
			request.cancel();
		}
	}

}
