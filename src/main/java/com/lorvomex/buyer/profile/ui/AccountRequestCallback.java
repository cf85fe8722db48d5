/*
 * Receives the answer to the account request sent from ProfileFragment.onLoad, stores the returned
 * AccountEntity on the fragment and redraws its counters; failures and progress reports leave the
 * display as it was.
 */
package com.lorvomex.buyer.profile.ui;

import com.lorvomex.buyer.entity.AccountEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

class AccountRequestCallback implements RequestCallback {

    final ProfileFragment fragment;

    AccountRequestCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String message, ApiException error) {
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onSuccess(Object result) {
        // Once the fragment is detached the update is skipped, because bindAccount touches its
        // views and calls getString.
        if (fragment.isAdded()) {
            fragment.account = (AccountEntity) result;
            fragment.bindAccount(fragment.account);
        }
    }
}
