package com.lorvomex.buyer.order.ui;

import android.view.View;

class ShowDeliverTimeListener implements View.OnClickListener {
    ShowDeliverTimeListener(DeliverTimeCallback parent) {
        this.parent = parent;
    }

    final DeliverTimeCallback parent;

    /**
     * Shows the delivery-time choice dialog held by the activity.
     */
    @Override
    public void onClick(View v) {
        parent.activity.showDeliverTimeDialog();
    }
}
