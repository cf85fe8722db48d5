/*
 * Handles the send-scene request started from OrderConfirmActivity. On success it hides the
 * progress and builds a SendSceneDialog from the scene data and activity.sendSceneText. The dialog
 * is given a ContactInfoListener wrapping this callback, so the picks land in the activity's
 * orderRequest.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.entity.OrderSendSceneEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.order.view.SendSceneDialog;

//送货至 适用场景的回调
class OrderSendSceneCallback implements RequestCallback {
    OrderSendSceneCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    /**
     * ContactInfoListener reads this field to reach orderRequest.
     */
    final OrderConfirmActivity activity;

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }

    @Override
    public void onSuccess(Object data) {
        activity.dismissProgress();

        OrderSendSceneEntity sceneEntity = (OrderSendSceneEntity) data;
        new SendSceneDialog(activity, sceneEntity, activity.sendSceneText, new ContactInfoListener(this));
    }

    @Override
    public void onFailure(String tip, ApiException e) {
        activity.dismissProgress();
        activity.showToast(tip);
    }
}
