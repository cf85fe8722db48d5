/*
 * Holds one public Rx Subscription that the owner assigns; onStop unsubscribes it, and onStart
 * does nothing.
 */
package com.lorvomex.buyer.order.viewmodel;

import com.draroro.viewmodel.BaseViewModel;

import rx.Subscription;

public class OrderDetailViewModel extends BaseViewModel {

    public Subscription subscription;

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    protected OrderDetailViewModel() {
        super(null);
    }

}
