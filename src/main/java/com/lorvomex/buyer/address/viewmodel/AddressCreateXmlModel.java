/*
 * Holds the data-binding state of the address form as observable fields and routes layout clicks
 * to two abstract hooks that subclasses implement. A map click opens the location picker and a
 * delete click shows the confirmation. isMale starts true and loading starts false.
 */
package com.lorvomex.buyer.address.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.draroro.viewmodel.NoProguardViewModel;

public abstract class AddressCreateXmlModel extends NoProguardViewModel {
    public ObservableField<String> shipTo = new ObservableField<>();
    public ObservableBoolean isMale = new ObservableBoolean(true);
    public ObservableBoolean isFemale = new ObservableBoolean(false);
    public ObservableField<String> mobile = new ObservableField<>( );
    public ObservableField<String> fullAddress = new ObservableField<>();
    public ObservableField<String> houseNumber = new ObservableField<>();
    public ObservableBoolean loading = new ObservableBoolean(false);

    public AddressCreateXmlModel(Context context) {
        super(context);
    }

    /**
     * The returned listener ignores the clicked View and calls openLocationMap.
     */
    public View.OnClickListener getMapClickListener() {
        return this::onMapClick;
    }

    abstract void openLocationMap();

    public View.OnClickListener getDeleteClickListener() {
        return this::onDeleteClick;
    }

    void onMapClick(View view) {
        openLocationMap();
    }

    void onDeleteClick(View view) {
        showDeleteDialog();
    }

    abstract void showDeleteDialog();

}
