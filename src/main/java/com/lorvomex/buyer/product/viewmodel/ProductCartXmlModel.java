/*
 * Bindable state for the cart panel: the summary price text, the delivery hint, flags for sending,
 * editing and the tip, and three click listeners. ProductCartViewModel writes these fields; the
 * getters return the listeners as assigned, which are null until the owner sets them.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.draroro.viewmodel.BaseViewModel;

public class ProductCartXmlModel extends BaseViewModel {
	public ObservableField<String> summaryText = new ObservableField<>("");
	/**
	 * This starting hint stays only until updateSummary first runs and replaces it.
	 */
	public ObservableField<String> hintText = new ObservableField<>("当前商品支持当日送达");
	public View.OnClickListener confirmClickListener;
	public View.OnClickListener cartClickListener;
	public View.OnClickListener orderClickListener;
	public ObservableBoolean sendEnabled = new ObservableBoolean(false);
	public ObservableBoolean editable = new ObservableBoolean(true);
	public ObservableBoolean tipVisible = new ObservableBoolean(false);

	public ProductCartXmlModel(Context context) {
		super(context);
	}

	public View.OnClickListener getConfirmClickListener() {
		return confirmClickListener;
	}

	public View.OnClickListener getCartClickListener() {
		return cartClickListener;
	}

	public View.OnClickListener getOrderClickListener() {
		return orderClickListener;
	}
}
