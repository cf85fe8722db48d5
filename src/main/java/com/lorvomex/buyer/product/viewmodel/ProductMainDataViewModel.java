/*
 * Holds bindable state for the product main screen: banner and header flags, the empty-state image
 * with its button, hint and action flags, title, subtitle and price texts, a bartender flag and a
 * web link. ProductMainViewModel writes the empty-state fields after each load. None of the fields
 * are created here, so they must be assigned before anything binds them.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;
import android.view.View;

import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.viewmodel.NoProguardViewModel;

public class ProductMainDataViewModel extends NoProguardViewModel {

    public ObservableBoolean showBanner;
    public ObservableBoolean showEmptyButton, showEmptyHint, showEmptyAction;
    public ObservableInt emptyImageRes;

    public ObservableField<String> titleText;
    public ObservableField<String> subtitleText;
    public ObservableField<String> priceText;

    public ObservableBoolean hasBartender;
    public ObservableField<String> webUrl;

    public ObservableBoolean showHeader;

    protected ProductMainDataViewModel() {
        super(null);
    }

    public View.OnClickListener createWebListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the click do nothing. The URL is read at click time,
                // so later changes to webUrl take effect without creating a new listener.
                if (!TextUtils.isEmpty(webUrl.get())) {
                    WebActivity.launch((Activity) context, webUrl.get(), null);
                }
            }
        };
    }

}
