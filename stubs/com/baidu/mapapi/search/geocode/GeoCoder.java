// Stand-in for Baidu Map SDK search: reverse geocoding answered with the nearest place of /baidu/poi.json.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.PoiStore;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    /** Farther than this from every place, a point has no address. */
    static final double MAX_DISTANCE = 50000;
    /** Places within this distance are listed around the point. */
    static final double NEARBY_DISTANCE = 3000;
    static final int NEARBY_COUNT = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers from the places in /baidu/poi.json rather than from Baidu's online service. Sorting
     * by distance puts the nearest first. If every place is more than 50 km away, the result is
     * RESULT_NOT_FOUND.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        List<PoiStore.Place> byDistance = new ArrayList<>(PoiStore.places());
        Collections.sort(byDistance, new Comparator<PoiStore.Place>() {
            @Override
            public int compare(PoiStore.Place a, PoiStore.Place b) {
                return Double.compare(PoiStore.distance(a.location, result.location),
                        PoiStore.distance(b.location, result.location));
            }
        });
        PoiStore.Place nearest = byDistance.isEmpty() ? null : byDistance.get(0);
        if (nearest == null || PoiStore.distance(nearest.location, option.location) > MAX_DISTANCE) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = nearest.address;
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.province = nearest.province;
            result.addressDetail.city = nearest.city;
            result.addressDetail.district = nearest.district;
            result.addressDetail.street = nearest.street;
            result.poiList = new ArrayList<>();
            for (PoiStore.Place place : byDistance) {
                if (result.poiList.size() == NEARBY_COUNT
                        || PoiStore.distance(place.location, option.location) > NEARBY_DISTANCE) {
                    break;
                }
                result.poiList.add(place.toPoiInfo());
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
