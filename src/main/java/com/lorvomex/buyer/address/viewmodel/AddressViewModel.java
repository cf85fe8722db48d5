/*
 * Drives the paged address list. loadData requests the current page and fills the adapter. Create
 * and edit open AddressCreateActivity with null or the chosen model, and deleteAddress removes a
 * row once the server responds. The list and delete request handles are kept so release can cancel
 * them. After either a load or a delete, the footer is shown exactly when the adapter ends up
 * empty.
 */
package com.lorvomex.buyer.address.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.lorvomex.buyer.address.view.AddressCreateActivity;
import com.lorvomex.buyer.api.request.AddressListRequest;
import com.lorvomex.buyer.api.request.DeleteAddressRequest;
import com.lorvomex.buyer.api.request.RequestSubscription;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import rx.Subscriber;

public class AddressViewModel extends UIRecyclerViewModel {
    private RequestSubscription listSubscription;
    private RequestSubscription deleteSubscription;

    public AddressViewModel(Context context) {
        super(context);
    }

    public void openCreate() {
        // A null model opens the form for a new address.
        AddressCreateActivity.start((Activity) view, null);
    }

    public void deleteAddress(final AddressModel model) {
        deleteSubscription = DeleteAddressRequest.getInstance().setAddressId(model.Id)
                .subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view) {
                    public void handleResponse(ResponseModel responseModel) {
                        super.onNext(responseModel);
                        ((MessageView) view).showMessage(responseModel.message);
                        // The row is removed locally from the adapter rather than by reloading the
                        // list.
                        adapter.remove(model);
                        if(adapter.getItemCount()==0) {
                            setFooterShown(true);
                        } else {
                            setFooterShown(false);
                        }
                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                        handleResponse(responseModel);
                    }
                });
    }

    public void openEdit(AddressModel model) {
        AddressCreateActivity.start((Activity) view, model);
    }

    @Override
    public void release() {
        if (listSubscription != null) {
            listSubscription.cancel();
        }
        if (deleteSubscription != null) {
            deleteSubscription.cancel();
        }
    }

    @Override
    public void loadData() {
        // page and totalCount belong to UIRecyclerViewModel; of the failure paths, only onError is
        // forwarded, to onLoadError.
        listSubscription = AddressListRequest.getInstance().setPage(page).subscribe(new Subscriber<ResponseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onLoadError(e);
            }

            @Override
            public void onNext(ResponseModel responseModel) {
                handleResponse(responseModel);
            }

            public void handleResponse(ResponseModel result) {
                // Page 1 is a fresh load or refresh, so old rows are cleared while later pages
                // append. A null result or null rows adds nothing, but load-more and refresh state
                // are still reset below.
                if (page == 1) {
                    adapter.clear();
                }
                if (result != null && result.rows != null) {
                    totalCount = result.totalcount;
                    adapter.addAll(result.rows);
                }
                adapter.notifyDataSetChanged();
                setLoadMoreStatus(false);
                stopRefreshDelayed();
                // The footer is shown exactly when no rows remain, e.g. when page 1 returns zero
                // rows.
                if (adapter.getItemCount() == 0) {
                    setFooterShown(true);
                } else {
                    setFooterShown(false);
                }
            }
        });
    }


}
