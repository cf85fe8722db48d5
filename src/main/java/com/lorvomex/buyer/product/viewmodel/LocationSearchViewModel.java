/*
 * Runs keyword place searches within a city through the Baidu map SDK's PoiSearch and shows the
 * hits in a paged list. init creates the PoiSearch and registers this object as its listener, so
 * init must run before loadData, searchKeyword or onDestroy. Results arrive asynchronously in
 * onGetPoiResult, which clears the list only for the first page. searchKeyword starts a fresh
 * search and also records the keyword at the front of the app's search history.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.model.AddressModel;
import com.draroro.util.DensityUtils;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchViewModel extends UIRecyclerViewModel implements OnGetPoiSearchResultListener {
	private PoiSearch poiSearch = null;
	public String city;
	public String keyword;
	/**
	 * Only CityName is filled in here, on each keyword search.
	 */
	public AddressModel address = new AddressModel();

	public LocationSearchViewModel(Context context) {
		super(context);
	}

	@Override
	public void init() {
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	public void loadData() {
		poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(page));
	}

	@Override
	public void resetPage() {
		// Page 0 is the first page in this class: onGetPoiResult clears the adapter only when page
		// is 0.
		page = 0;
	}


	@Override
	public void onGetPoiResult(PoiResult result) {
		((MessageView) context).hideLoading();
		// getAllPoi can return null or an empty list; then nothing is added, but totalCount and
		// the load-more state are still updated.
		List<PoiInfo> data = result.getAllPoi();
		if (page == 0) {
			adapter.clear();
		}
		if (data != null && data.size() > 0) {
			adapter.addAll(data);
		}
		totalCount = result.getTotalPoiNum();
		setLoadMoreStatus(false);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

	}

	@Override
	public void onDestroy() {
		poiSearch.destroy();
	}

	public void searchKeyword() {
		if (!TextUtils.isEmpty(keyword)) {
			address.CityName = city;
			adapter.clear();
			resetPage();
			// The context must be an Activity for the keyboard to be hidden from the focused view.
			DensityUtils.hideSoftInput(((Activity) context).getCurrentFocus());
			((MessageView) context).showProgress("");
			ArrayList<String> keywords = App.getInstance().getSearchHistory();
			if (keywords == null) {
				keywords = new ArrayList<>();
			}
			// Removing first and then inserting at index 0 keeps each keyword once with the newest
			// first; for example, history [a, b] searched with b becomes [b, a].
			keywords.remove(keyword);
			keywords.add(0, keyword);
			App.getInstance().setSearchHistory(keywords.toString());
			poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(page));
		}
	}
}
