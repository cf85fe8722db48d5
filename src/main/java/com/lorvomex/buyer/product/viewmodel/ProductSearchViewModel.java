/*
 * Handles the keyword search screen. It fetches hot keywords, records each submitted keyword in
 * the app's search history, and sends the search to the suggest API with the current address's
 * coordinates. Results never enter the list adapter; they go to resultCallback, which the caller
 * sets. onCreate subscribes to CartRefreshEvent, and that event re-runs the search while rows are
 * shown. onDestroy cancels both requests and the subscription. loadData is empty, so paging
 * through the base class loads nothing here.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.event.CartRefreshEvent;
import com.lorvomex.buyer.net.api.HotkeyApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.net.api.SearchSuggestApi;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.HotkeyModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.draroro.rx.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

public class ProductSearchViewModel extends UIRecyclerViewModel {

    public String keyword;
    /**
     * Receives each search response through onNext. When it is null, responses are dropped after
     * loading is hidden.
     */
    public Subscriber resultCallback;
    private RequestSubscription hotkeyRequest, searchRequest;
    private Subscription eventSubscription;

    public ProductSearchViewModel(Context context) {
        super(context);
    }

    void onSearchRequested(CartRefreshEvent event) {
        // The search runs again with the current keyword only while the list already holds rows.
        if (adapter.getItemCount() > 0) {
            searchKeyword();
        }
    }

    public void loadHotkeys(final Subscriber<ArrayList<HotkeyModel>> callback) {
        hotkeyRequest = HotkeyApi.getInstance().getHotkeys(new ResponseSubscriber((MessageView) context) {
            public void onResponse(ResponseModel response) {
                // Lets ResponseSubscriber do its own onNext handling first, then passes the rows
                // to the caller.
                super.onNext(response);
                if (callback != null) {
                    // rows is cast to the list type the callback expects without any check.
                    callback.onNext((ArrayList) response.rows);
                }
            }

            @Override
            public void onNext(Object o) {
                onResponse((ResponseModel) o);
            }
        });
    }

    @Override
    public void onCreate() {
        eventSubscription = RxBus.getInstance()
                .toObservable(CartRefreshEvent.class)
                .subscribe(this::onSearchRequested);
    }

    @Override
    public void loadData() {

    }

    public void searchKeyword() {
        // A null or empty keyword makes the call do nothing at all, including no history update.
        if (!TextUtils.isEmpty(keyword)) {
            resetPage();
            // move the keyword to the front of the saved search history
            ArrayList<String> keywords = App.getInstance().getSearchHistory();
            if (keywords == null)
                keywords = new ArrayList<>();
            // Removing the keyword and then inserting it at index 0 keeps one entry per keyword.
            // For example, history [a, b, c] with keyword b becomes [b, a, c].
            keywords.remove(keyword);
            keywords.add(0, keyword);
            // The history is stored in its toString form, such as "[b, a, c]".
            App.getInstance().setSearchHistory(keywords.toString());

            // Read again on every search, so the latest address saved elsewhere applies.
            AddressModel address = App.getInstance().getCurrentAddress();
            double longitude, latitude;
            longitude = latitude = 0;
            if (address != null) {
                longitude = address.Longitude;
                latitude = address.Latitude;
            }

            searchRequest = SearchSuggestApi.getInstance().search(longitude, latitude, keyword)
                    .execute(new Subscriber() {
                        public void onResponse(final ResponseModel response) {
                            ((MessageView) context).hideLoading();
                            if (resultCallback != null) {
                                resultCallback.onNext(response);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        // Errors only hide loading; resultCallback receives nothing.
                        @Override
                        public void onError(Throwable e) {
                            ((MessageView) context).hideLoading();
                        }

                        @Override
                        public void onNext(Object o) {
                            onResponse((ResponseModel) o);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        if (hotkeyRequest != null) {
            hotkeyRequest.cancel();
        }
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
    }

}
