/*
 * Handles the nearby-bartender response for the home fragment, writing the rows, total count and
 * distance into the fragment's shared state and ending the refresh. Both outcomes finish with
 * updateLoadMoreState, which advances the page and schedules the list update. Nothing is touched
 * once the fragment is no longer attached.
 */
package com.lorvomex.buyer.home.ui;

import com.lorvomex.buyer.entity.BartenderEntity;
import com.lorvomex.buyer.entity.BartenderListEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.BartenderResponse;

import java.util.List;

class NearbyBartenderCallback implements RequestCallback {
    final BartenderHomeFragment fragment;

    NearbyBartenderCallback(BartenderHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String error, ApiException exception) {
        // A response that arrives after the fragment is detached changes nothing.
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            fragment.stopRefresh();
            // Failure still runs updateLoadMoreState, so the empty or count view is updated; the
            // page index is stepped back first, so the failed page is asked for again.
            fragment.pageIndex--;
            fragment.updateLoadMoreState();
            fragment.showToast(error);
        }
    }

    /**
     * invoked for nearby bartender result
     */
    @Override
    public void onSuccess(Object response) {
        if (fragment.isAdded()) {
            fragment.dismissProgress();

            // On page 1 the old rows are dropped before adding, so a refresh replaces the list;
            // later pages append to it.
            if (fragment.pageIndex == 1 && fragment.bartenders.size() > 0) {
                fragment.bartenders.clear();
            }

            // The response is cast to BartenderResponse, and its object must be non-null for the
            // fields below to be read.
            BartenderListEntity entity = ((BartenderResponse) response).object;
            List<BartenderEntity> dataList = entity.nearbartender;

            // A null or empty page adds no rows but still updates the counts and the paging state.
            if (dataList != null && dataList.size() > 0) {
                fragment.bartenders.addAll(dataList);
            }

            fragment.totalCount = entity.totalcount;
            fragment.distance = entity.distince;

            fragment.stopRefresh();
            fragment.updateLoadMoreState();
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }
}
