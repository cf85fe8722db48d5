/*
 * Submits an order evaluation and, on success, returns the order id to the calling screen and
 * finishes it. The request is kept in commitCall so onDestroy can cancel it if the screen goes
 * away first.
 */
package com.lorvomex.buyer.order.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvomex.buyer.net.api.EvaluationApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.model.ResponseModel;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.BaseViewModel;

public class OrderEvaluationModel extends BaseViewModel {

    private RequestSubscription commitCall;

    public OrderEvaluationModel(Context context) {
        super(context);
    }

    /**
     * Both ratings go to EvaluationApi unchanged. orderId is final so the callback can put it in
     * the result Intent under the key "obj", together with RESULT_OK.
     */
    public void submitEvaluation(final String orderId, float serviceRate, float dealerRate, String content) {
        commitCall = EvaluationApi.getInstance().submit(orderId, serviceRate, dealerRate, content).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view) {

            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                Intent intent = new Intent();
                intent.putExtra("obj", orderId);
                ((MessageView) view).setResult(Activity.RESULT_OK, intent);
                ((MessageView) view).finish();
            }

        });
    }

    @Override
    public void onDestroy() {
        if (commitCall != null) {
            commitCall.cancel();
        }
    }
}
