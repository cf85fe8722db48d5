/*
 * Holds bindable fields for one product row: title, price, original price, subtitle, tag, a
 * checked flag and a quantity. Each field starts as an empty string, false or 0, so a layout can
 * bind before any product data is assigned.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.draroro.viewmodel.BaseViewModel;

public class ProductViewHolderModel extends BaseViewModel {

    public ObservableField<String> title;
    public ObservableField<String> price;
    public ObservableField<String> originalPrice;
    public ObservableBoolean checked;
    public ObservableField<String> subtitle;
    public ObservableField<String> tag;
    public ObservableInt quantity;

    public ProductViewHolderModel(Context context) {
        super(context);

        title = new ObservableField<>("");
        price = new ObservableField<>("");
        originalPrice = new ObservableField<>("");
        checked = new ObservableBoolean(false);
        subtitle = new ObservableField<>("");
        tag = new ObservableField<>("");
        quantity = new ObservableInt(0);
    }

}
