/*
 * Runs a keyword search for places within a city when the search button is tapped. The keyword
 * comes from the picker's search box and the city from the picker's intent; results arrive through
 * the activity's search object.
 */
package com.lorvomex.buyer.home.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.lorvomex.buyer.R;
import com.draroro.lib.util.DeviceUtil;

class PoiSearchClickListener implements View.OnClickListener {
    final ChangLocationActivity activity;

    PoiSearchClickListener(ChangLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String searchText = DeviceUtil.getTextTrimmed(activity.searchEdit);
        // Blank or whitespace-only text does nothing, and a missing city shows an error toast
        // instead of searching.
        if (!TextUtils.isEmpty(searchText)) {
            DeviceUtil.hideSoftInput(activity.searchEdit);
            String city = activity.getIntent().getStringExtra("obj");
            if (!TextUtils.isEmpty(city)) {
                // Each new search restarts at page 1, and the keyword is stored in the search
                // box's tag once the search is sent.
                activity.pageNum = 1;
                activity.showProgress(R.string.progress_searching);
                activity.poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(searchText).pageNum(activity.pageNum));
                activity.searchEdit.setTag(searchText);
            } else {
                activity.showToast(R.string.toast_noLocation_error);
            }
        }
    }
}
