/*
 * Holds bindable state for one list row: four observable strings start empty, so bound text shows
 * blank until filled, plus two click listeners that the row's layout reads through the getters.
 * The listeners are public fields and stay null until a caller assigns them.
 */
package com.lorvomex.buyer.home.viewmodel;

import android.content.Context;
import android.databinding.ObservableField;
import android.view.View;

import com.draroro.viewmodel.BaseViewModel;

public class MainViewHolderModel extends BaseViewModel {

    public ObservableField<String> titleText = new ObservableField<>("");
    public ObservableField<String> subtitleText = new ObservableField<>("");
    public ObservableField<String> priceText = new ObservableField<>("");
    public ObservableField<String> countText = new ObservableField<>("");

    public View.OnClickListener primaryClickListener;
    public View.OnClickListener secondaryClickListener;
    
    public MainViewHolderModel(Context context) {
        super(context);
    }

    public View.OnClickListener getPrimaryClickListener() {
        return primaryClickListener;
    }

    public View.OnClickListener getSecondaryClickListener() {
        return secondaryClickListener;
    }
}
