/*
 * Row view for one order line. It inflates its layout into itself and caches the child views. On
 * bind it fills in the name, unit price, quantity and a computed line total, then makes the row
 * open that product's detail page. It keeps the creating Activity so the click listener can start
 * the next screen from it.
 */
package com.lorvomex.buyer.order.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.OrderDetailItemEntity;

public class OrderDetailItemView extends LinearLayout {

    private TextView titleView;
    private TextView unitPriceView;
    private TextView numView;
    private TextView totalPriceView;
    private LinearLayout clickLayout;

    /**
     * Package-visible so OrderDetailItemClickListener can start activities from it.
     */
    Activity activity;

    public OrderDetailItemView(Activity activity) {
        super(activity);
        init(activity);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.itemName);
        unitPriceView = (TextView) findViewById(R.id.itemUnitPrice);
        numView = (TextView) findViewById(R.id.itemNum);
        totalPriceView = (TextView) findViewById(R.id.itemTotalPrice);
        clickLayout = (LinearLayout) findViewById(R.id.clickLayout);
    }

    private void init(Activity activity) {
        // Inflating must come before bindViews, because the child views are only found once the
        // layout is attached to this view.
        LayoutInflater.from(activity).inflate(R.layout.layout_order_detail_item, this);
        bindViews();
        this.activity = activity;
    }

    public void bind(OrderDetailItemEntity entity) {
        titleView.setText(entity.OrderTitle);
        unitPriceView.setText(App.getInstance().formatDecimal(entity.BuyPrice));
        numView.setText(String.valueOf(entity.BuyNumber));
        // The total comes from the raw values before formatting, e.g. 3 items at 12.5 give 37.5,
        // which is then passed to formatDecimal.
        String totalPrice = App.getInstance().formatDecimal(entity.BuyNumber * entity.BuyPrice);
        totalPriceView.setText(totalPrice);
        // Each bind sets a new listener, replacing the earlier one, so a rebound row opens the
        // newly bound item.
        clickLayout.setOnClickListener(new OrderDetailItemClickListener(this, entity));
    }

}
