/*
 * Holds the bindable header for a product list: name, price, subtitle, category and sort labels,
 * and a filter flag, all given defaults in the constructor. The create*Listener methods return
 * listeners that look up categoryClickListener, sortClickListener or filterClickListener on each
 * click. Those fields can therefore be assigned after binding, but each must be non-null before
 * its first click.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.draroro.viewmodel.BaseViewModel;

public class ProductXmlModel extends BaseViewModel {

    public ObservableField<String> name;
    public ObservableField<String> price;
    public ObservableField<String> subtitle;
    public ObservableField<String> categoryText;
    public ObservableField<String> sortText;
    public ObservableBoolean showFilter;

    public View.OnClickListener categoryClickListener;
    public View.OnClickListener sortClickListener;
    public View.OnClickListener filterClickListener;

    public ProductXmlModel(Context context) {
        super(context);
        name = new ObservableField<>("");
        // Price starts as "0.00", and the category and sort labels start with fixed default texts.
        price = new ObservableField<>("0.00");
        subtitle = new ObservableField<>("");
        categoryText = new ObservableField<>("全部分类");
        sortText = new ObservableField<>("综合排序");
        showFilter = new ObservableBoolean(false);
    }

    void dispatchFilterClick(View view) {
        // Looked up on every click, so reassigning filterClickListener redirects later clicks.
        filterClickListener.onClick(view);
    }

    void dispatchSortClick(View view) {
        sortClickListener.onClick(view);
    }

    public View.OnClickListener createCategoryListener() {
        return this::dispatchCategoryClick;
    }

    void dispatchCategoryClick(View view) {
        categoryClickListener.onClick(view);
    }

    public View.OnClickListener createSortListener() {
        return this::dispatchSortClick;
    }

    public View.OnClickListener createFilterListener() {
        return this::dispatchFilterClick;
    }

}
