/*
 * Handles the buttons of the pay-password dialog. When which is 1, it builds a PayOrderRequest
 * with the login account, the order id and an MD5 digest of the typed password, shows progress,
 * and sends it with PayOrderCallback. Any other button opens the main screen on the "order" tab
 * without paying.
 */
package com.lorvomex.buyer.order.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.network.request.PayOrderRequest;
import com.draroro.lib.util.Md5Util;

class PayPasswordDialogListener implements DialogInterface.OnClickListener {
    PayPasswordDialogListener(OrderConfirmActivity activity, String orderId, TextView passwordView){
        this.activity = activity;
        this.orderId = orderId;
        // The password field is kept so its text is read at click time rather than when the dialog
        // was built.
        this.passwordView = passwordView;
    }

    final OrderConfirmActivity activity;
    final String orderId;
    final TextView passwordView;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1) {//使用电子佣金支付
            PayOrderRequest request = new PayOrderRequest();
            request.username = App.getInstance().getLoginAccount();
            request.Id = orderId;
            // Only the Md5Util digest of the entered text goes into PayWord, never the plain text.
            request.PayWord = Md5Util.md5(passwordView.getText()
                    .toString());
            activity.showProgress(null);
            // PayOrderCallback reads activity and orderId back from this listener.
            request.action(new PayOrderCallback(this));
        } else {
            MainActivity.startWithTab(activity, "order");
        }
    }
}
