/*
 * Handles the recommendation request for RecommendActivity. Both outcomes first dismiss the
 * progress indicator; a failure shows its message as a toast, and a success fills the
 * recommendation code, the total amount and the balance log list.
 */
package com.lorvomex.buyer.profile.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.BalanceLogEntity;
import com.lorvomex.buyer.entity.MyRecommendEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

import java.util.ArrayList;

class RecommendRequestCallback implements RequestCallback {

    final RecommendActivity activity;

    RecommendRequestCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message, ApiException error) {
        activity.dismissProgress();
        activity.showToast(message);
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onSuccess(Object result) {
        activity.dismissProgress();
        MyRecommendEntity entity = (MyRecommendEntity) result;
        // String.valueOf turns code into text whatever its type, so setText cannot read a number
        // as a resource id.
        activity.recommendIdText.setText(String.valueOf(entity.code));
        Object[] args = new Object[1];
        String balanceText = App.getInstance().formatDecimal(entity.balance);
        args[0] = balanceText;
        String totalText = App.getInstance().getString(R.string.totalRecommendPrice, args);
        activity.totalPriceText.setText(totalText);
        ArrayList<BalanceLogEntity> logs = entity.balancelog;
        // The logs are appended rather than replaced, so a second success adds its entries after
        // the existing ones; balancelog must be non-null, or addAll throws.
        activity.recommendLogs.addAll(logs);
        activity.adapter.setItems(activity.recommendLogs);
    }
}
