/*
 * Holds bindable title, message, close-button flag and text color for a popup window. Every field
 * gets a value in the constructor, so bindings never meet null.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.v4.content.ContextCompat;

import com.lorvomex.buyer.R;
import com.draroro.viewmodel.BaseViewModel;

public class ProductPopWindowXmlModel extends BaseViewModel {

    public ObservableField<String> title;
    public ObservableField<String> message;
    public ObservableBoolean showCloseButton;
    public ObservableInt textColor;

    public ProductPopWindowXmlModel(Context context) {
        super(context);
        title = new ObservableField<>("");
        message = new ObservableField<>("");
        showCloseButton = new ObservableBoolean(false);
        // This initial value is replaced on the next line by the color555 resource, resolved
        // through ContextCompat against the given context.
        textColor = new ObservableInt(0xFFFFFFFF);

        textColor.set(ContextCompat.getColor(context, R.color.color555));
    }

}
