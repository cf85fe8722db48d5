/*
 * Loads the user's vouchers page by page into the adapter shared with VouchersActivity. The page
 * number and totalCount come from the base class. Page 1 replaces the list and later pages append.
 * onDestroy cancels the in-flight request.
 */
package com.lorvomex.buyer.profile.viewmodel;

import android.content.Context;

import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.network.api.RequestSubscription;
import com.lorvomex.buyer.network.api.VoucherService;
import com.draroro.viewmodel.UIRecyclerViewModel;

import rx.Subscriber;

public class VouchersViewModel extends UIRecyclerViewModel {

    private RequestSubscription vouchersSubscription;

    public VouchersViewModel(Context context) {
        super(context);
    }

    @Override
    public void loadData() {
        // The current page and a constant 0L are passed unchanged to the voucher service.
        vouchersSubscription = VoucherService.getInstance().getVouchers(page, 0L).execute(new Subscriber<ResponseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onLoadError(e);
            }

            @Override
            public void onNext(ResponseModel responseModel) {
                // Clearing on page 1 is what turns a refresh into a replacement, not an append.
                if (page == 1) {
                    adapter.clear();
                }

                if (responseModel != null && responseModel.rows != null) {
                    // totalCount is updated only when rows arrive, and the base class uses it for
                    // load-more.
                    totalCount = responseModel.totalcount;
                    adapter.addAll(responseModel.rows);
                }

                adapter.notifyDataSetChanged();

                setLoadMoreStatus(false);

                stopRefreshDelayed();

                // The footer is shown only when the adapter is empty after this response, for
                // example a first page with no rows.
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
        if (vouchersSubscription != null) {
            vouchersSubscription.cancel();
        }
    }
}
