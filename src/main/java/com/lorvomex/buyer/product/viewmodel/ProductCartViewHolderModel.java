/*
 * Holds the bindable price and count text for one cart row, both empty until set.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.content.Context;
import android.databinding.ObservableField;

import com.draroro.viewmodel.BaseViewModel;

public class ProductCartViewHolderModel extends BaseViewModel {
	public ObservableField<String> priceText = new ObservableField<>("");
	public ObservableField<String> countText = new ObservableField<>("");

	public ProductCartViewHolderModel(Context context) {
		super(context);
	}
}
