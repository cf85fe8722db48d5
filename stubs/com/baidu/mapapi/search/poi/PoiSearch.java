// Stand-in for Baidu Map SDK search: keyword search over the places of /baidu/poi.json in one city.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiStore;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Baidu's PoiSearch, which queries Baidu's servers, searchInCity filters the PoiStore
 * places by city (a trailing 市 ignored) and by keyword in name or address, then posts one page to
 * the listener on the main thread.
 */
public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiStore.Place> matches = new ArrayList<>();
        for (PoiStore.Place place : PoiStore.places()) {
            if (sameCity(place.city, option.city) && (place.name.contains(option.keyword)
                    || place.address.contains(option.keyword))) {
                matches.add(place);
            }
        }
        final PoiResult result = new PoiResult();
        result.totalPoiNum = matches.size();
        result.currentPageNum = option.pageNum;
        result.allPoi = new ArrayList<>();
        int from = (option.pageNum - 1) * option.pageCapacity;
        for (int i = Math.max(from, 0); i < matches.size() && i < from + option.pageCapacity; i++) {
            result.allPoi.add(matches.get(i).toPoiInfo());
        }
        if (matches.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** "深圳" and "深圳市" name the same city. */
    private static boolean sameCity(String a, String b) {
        return b != null && strip(a).equals(strip(b));
    }

    private static String strip(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
