/*
 * Screen for binding a mobile number, with its form and logic in BindMobileViewModel through data
 * binding.
 */
package com.lorvomex.buyer.user.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.ActivityBindMobileBinding;
import com.lorvomex.buyer.user.viewmodel.BindMobileViewModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.view.base.BindingActivity;

public class BindMobileActivity extends BindingActivity<BindMobileViewModel, ActivityBindMobileBinding>
{

    public static void start(Activity activity)
    {
        activity.startActivity(new Intent(activity, BindMobileActivity.class));
    }

    @Override
    public void initialize()
    {
        // The view model is created before the binding, so setViewModel hands the layout a
        // non-null instance.
        setViewModel(new BindMobileViewModel(this));
        setBinding(DataBindingUtil.setContentView(this, R.layout.activity_bind_mobile));
        getBinding().setViewModel(getViewModel());
        initToolbar();

    }

    @Override
    public void showLoading(String message)
    {
        // The loading dialog is built once and reused, and tapping outside it does not dismiss it.
        if (loadingDialog == null)
        {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        prepareLoading();
        loadingDialog.show();
    }

}
