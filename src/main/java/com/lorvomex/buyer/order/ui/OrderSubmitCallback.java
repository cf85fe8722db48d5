/*
 * Sends the user on after an order is submitted from OrderConfirmActivity. An amount of zero or
 * less needs no payment. Otherwise each checked payment option is handled in its own branch. Every
 * successful path first posts ReadyResult and FlagResult on the EventBus. When no option is
 * checked, only the progress is hidden.
 */
package com.lorvomex.buyer.order.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.AddOrderResponseEntity;
import com.lorvomex.buyer.event.FlagResult;
import com.lorvomex.buyer.event.ReadyResult;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

import de.greenrobot.event.EventBus;

class OrderSubmitCallback implements RequestCallback {
    OrderSubmitCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    final OrderConfirmActivity activity;

    @Override
    public void onProgress(long currentBytes, long totalBytes) {

    }

    @Override
    public void onSuccess(Object data) {
        activity.dismissProgress();
        AddOrderResponseEntity responseEntity = (AddOrderResponseEntity) data;

        // Zero or negative amounts go straight to the order detail with the extra flag, and the
        // confirm screen is closed.
        if (responseEntity.orderamount <= 0) {//订单金额为0，无需支付
            EventBus.getDefault().post(new ReadyResult());
            EventBus.getDefault().post(new FlagResult());
            OrderDetailActivity.startWithExtra(activity, responseEntity.id);
            activity.finishBase();
        } else {
            // The three checks are separate ifs rather than else-if, so every checked option runs.
            // The balance branch leaves the activity open because the password dialog is shown
            // from it.
            if (activity.payBalanceCheckBox.isChecked()) {
                EventBus.getDefault().post(new ReadyResult());
                EventBus.getDefault().post(new FlagResult());
                // 使用账户余额支付
                // 显示密码化文本输入框
                activity.showPayPasswordDialog(responseEntity.id);
            }
            // A face-to-face order skips payment and opens the main screen on the "order" tab.
            if (activity.payFaceToFaceCheckBox.isChecked()) {
                // 当面付订单，不显示支付信息
                EventBus.getDefault().post(new ReadyResult());
                EventBus.getDefault().post(new FlagResult());
                // 直接跳转到订单页
                MainActivity.startWithTab(activity, "order");
                activity.finishBase();
            }
            // Online payment passes the amount as a string formatted by formatDecimal, together
            // with both id and orderId, to OrderPayActivity.
            if (activity.payOnlineCheckBox.isChecked()) {
                EventBus.getDefault().post(new ReadyResult());
                EventBus.getDefault().post(new FlagResult());
                // 跳转到支付策略处理页 - 弹出支付窗口
                OrderPayActivity.start(activity,
                        App.getInstance().formatDecimal(responseEntity.orderamount),
                        responseEntity.id,
                        responseEntity.orderId);
                activity.finishBase();
            }
        }
    }

    @Override
    public void onFailure(String tip, ApiException e) {
        activity.dismissProgress();
        activity.showToast(tip);
    }
}
